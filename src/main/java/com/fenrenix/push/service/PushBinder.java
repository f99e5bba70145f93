/*
 * Binder returned from PushService.onBind, holding a reference to that service.
 */
package com.fenrenix.push.service;

import android.os.Binder;

public class PushBinder extends Binder {
	final PushService service;

	public PushBinder(PushService pushService) {
		service = pushService;
	}
}
