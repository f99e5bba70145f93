/*
 * Reports the outcome of the alias request sent by PushController.setAlias only by logging, a
 * debug line on success and the exception message on failure.
 */
package com.fenrenix.push.service;

import com.fenrenix.push.net.HttpCallback;
import com.fenrenix.push.util.Logger;

final class AliasCallback implements HttpCallback {

	@Override
	public void requestSuccess(String response) {
		Logger.debug(PushController.TAG, "alias success");
	}

	@Override
	public void requestError(int status, Exception ex) {
		Logger.errorAlways(PushController.TAG, ex.getMessage());
	}

}
