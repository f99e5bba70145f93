package com.fenrenix.push.service;

import com.fenrenix.push.net.HttpCallback;
import com.fenrenix.push.util.Logger;

/**
 * Logs the tag result; errorAlways logs failures even with debug logging off.
 */
final class TagCallback implements HttpCallback {

	@Override
	public void requestSuccess(String response) {
		Logger.debug(PushController.TAG, "tag success");
	}

	@Override
	public void requestError(int status, Exception ex) {
		Logger.errorAlways(PushController.TAG, ex.getMessage());
	}

}
