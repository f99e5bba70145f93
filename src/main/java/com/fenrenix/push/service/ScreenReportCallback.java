/*
 * Records the outcome of the activity map upload. On success the sent JSON becomes the last-sent
 * copy that ScreenReporter compares against, and the failure record is cleared. On failure the
 * JSON is saved for PushController.loadCustomViews to reload.
 */
package com.fenrenix.push.service;

import com.fenrenix.push.net.HttpCallback;
import com.fenrenix.push.util.DataStore;
import com.fenrenix.push.util.Logger;

class ScreenReportCallback implements HttpCallback {

	final ScreenReporter screenReporter;
	final String json;

	ScreenReportCallback(ScreenReporter screenReporter, String json) {
		this.screenReporter = screenReporter;
		this.json = json;
	}

	@Override
	public void requestSuccess(String response) {
		Logger.debug(PushController.TAG, "response: " + response);
		DataStore.put("mpush_act", json);
		// 上报成功，清除失败记录
		DataStore.remove("mpush_act_error");
	}

	@Override
	public void requestError(int status, Exception ex) {
		DataStore.put("mpush_act_error", json);
		Logger.error(PushController.TAG, ex.getMessage());
	}

}
