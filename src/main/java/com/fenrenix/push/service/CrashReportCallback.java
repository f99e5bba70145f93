/*
 * Records whether one crash file's upload succeeded by appending its name to one of the two
 * buffers owned by the CrashReportTask that created this callback.
 */
package com.fenrenix.push.service;

import com.fenrenix.push.net.HttpCallback;
import com.fenrenix.push.util.Logger;

class CrashReportCallback implements HttpCallback {

	final CrashReportTask crashTask;
	final String[] files;
	/**
	 * Position of this request's file within files, the task's split list of stored names.
	 */
	final int index;
	
	CrashReportCallback(CrashReportTask crashTask,String[] files,int index) {
		this.crashTask = crashTask;
		this.files = files;
		this.index = index;
	}

	@Override
	public void requestSuccess(String response) {
		// Names are written with a leading "@", the same separator the task uses to split both its
		// stored list and the sent list.
		crashTask.sentCrashes.append("@" + files[index]);
	}

	@Override
	public void requestError(int status, Exception ex) {
		crashTask.failedCrashes.append("@" + files[index]);
		Logger.error(PushController.TAG, ex.getMessage());
	}

}
