/*
 * Reports the ids of received messages, read from "mpush_rcv_msgid" as an "&"-separated string, to
 * /api/s/rcv/<device id> as repeated "msgid" parameters. The exact string sent is kept in
 * reportedIds so ReceivedMsgReportCallback can remove just that prefix afterwards.
 */
package com.fenrenix.push.service;

import com.fenrenix.push.net.HttpRequest;
import com.fenrenix.push.util.DataStore;
import com.fenrenix.push.util.EmptyCheck;
import com.fenrenix.push.util.PushUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class ReceivedMsgReportTask implements Runnable {

	/**
	 * Null until run finds stored ids; read by the callback.
	 */
	String reportedIds;

	@Override
	public void run() {
		try {
			String receivedMsgIdString = DataStore
					.get("mpush_rcv_msgid");
			if (!EmptyCheck.isEmpty(receivedMsgIdString)) {
				// Captured before splitting so the callback compares against the exact stored
				// text.
				reportedIds = receivedMsgIdString;
				String[] ids = receivedMsgIdString.split("&");
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				int size = ids.length;
				for (int i = 0; i < size; i++) {
					nameValuePairs.add(new BasicNameValuePair("msgid", ids[i]));
				}
				String url = String.format("/api/s/rcv/%s",
						PushUtils.getDeviceId(PushController.appContext));
				HttpRequest httpRequest = new HttpRequest(url, nameValuePairs,
						new ReceivedMsgReportCallback(this));
				httpRequest.executeSync();

			}
		} catch (Exception e) {
			// Any exception is only printed, which leaves the ids stored.
			e.printStackTrace();
		}

	}

}
