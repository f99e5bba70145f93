/*
 * Routes push broadcasts to PushEventHandler by action. Boot, connectivity change, user present
 * and package removal start the push service, and the notification-show, command, click and
 * media-message actions each go to their own handler; other actions are ignored.
 */
package com.fenrenix.push.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenrenix.push.util.DataStore;

public final class PushServiceReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, final Intent intent) {

		// Runs first for every broadcast, since a receiver can run before the service has started.
		DataStore.init(context);

		String action = intent.getAction();

		if ("android.intent.action.BOOT_COMPLETED".equals(action) || "android.net.conn.CONNECTIVITY_CHANGE".equals(action) || "android.intent.action.USER_PRESENT".equals(action) || "android.intent.action.PACKAGE_REMOVED".equals(action)) {

			PushEventHandler.startPushService(context);
		} else if ("android.mpushservice.action.notification.SHOW".equals(action)) {

			PushEventHandler.handleShowMessage(context, intent);
		} else if ("android.intent.action.CMD".equals(action)) {

			PushEventHandler.handleServiceCommand(context, intent);
		} else if ("android.mpushservice.action.media.CLICK".equals(action)) {

			PushEventHandler.handleMessageAction(context, intent);
		}
		else if ("android.mpushservice.action.media.MESSAGE".equals(action)) {

			PushEventHandler.dispatchMessage(context, intent);
		}
	}
}
