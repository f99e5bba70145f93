/*
 * After a successful received-ids report, strips the ids that were sent from the stored
 * "mpush_rcv_msgid" string. A failure only logs, so the ids remain for the next report.
 */
package com.fenrenix.push.service;

import com.fenrenix.push.net.HttpCallback;
import com.fenrenix.push.util.DataStore;
import com.fenrenix.push.util.Logger;

class ReceivedMsgReportCallback implements HttpCallback {

	final ReceivedMsgReportTask receivedMsgTask;

	ReceivedMsgReportCallback(ReceivedMsgReportTask receivedMsgTask) {
		this.receivedMsgTask = receivedMsgTask;
	}

	@Override
	public void requestSuccess(String response) {
		// 已上报过的msgid清空; ids stored meanwhile were appended after them and stay.
		String ids = DataStore.get("mpush_rcv_msgid");
		// If "1&2" was sent and the store now holds "1&2&3", it becomes "&3". A stored value that
		// no longer begins with the sent text is left unchanged.
		if (ids != null && ids.startsWith(receivedMsgTask.reportedIds)) {
			DataStore.put("mpush_rcv_msgid", ids.substring(receivedMsgTask.reportedIds.length()));
		}
	}

	@Override
	public void requestError(int status, Exception ex) {
		Logger.error(PushController.TAG, ex.getMessage());
	}

}
