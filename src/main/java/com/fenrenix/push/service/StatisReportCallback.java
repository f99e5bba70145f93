/*
 * Marks the one-time device report as done by writing "mpush_statis_only" on success, which makes
 * PushController.reportStatisOnce skip later runs. A failure only logs, so the report is tried
 * again on the next init.
 */
package com.fenrenix.push.service;

import com.fenrenix.push.net.HttpCallback;
import com.fenrenix.push.util.DataStore;
import com.fenrenix.push.util.Logger;

class StatisReportCallback implements HttpCallback {

	final StatisReporter statisReporter;

	StatisReportCallback(StatisReporter statisReporter) {
		this.statisReporter = statisReporter;
	}

	@Override
	public void requestSuccess(String response) {

		DataStore.put("mpush_statis_only", "true");
	}

	@Override
	public void requestError(int status, Exception ex) {
		Logger.error(PushController.TAG, ex.getMessage());
	}

}
