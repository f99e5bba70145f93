/*
 * Handles the reply to the location statistics request. On success it stamps the report time and
 * resets the stored reconnect count; on failure it only logs.
 */
package com.fenrenix.push.service;

import com.fenrenix.push.net.HttpCallback;
import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.PreferenceStore;

class LocationReportCallback implements HttpCallback {

	final LocationReporter locationReporter;

	LocationReportCallback(LocationReporter locationReporter) {
		this.locationReporter = locationReporter;
	}

	/**
	 * The stamp saved here is the "statis-set-lastTime" key that PushController.reportLastTime
	 * checks before queuing the next report.
	 */
	@Override
	public void requestSuccess(String response) {

		// 保存上报的时间
		PreferenceStore.put("statis-set-lastTime",
				System.currentTimeMillis());
		// 重连次数清空为0
		PreferenceStore.put("mpush_shared_line_error", 0);
	}

	@Override
	public void requestError(int status, Exception ex) {
		Logger.error(PushController.TAG, ex.getMessage());
	}

}
