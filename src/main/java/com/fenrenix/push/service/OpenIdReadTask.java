/*
 * Sends the ids of opened messages, stored under "mpush_open_id" as an "&"-separated string, to
 * /api/s/read/<device id>. Nothing is sent when the string is empty. Clearing the ids is left to
 * OpenIdReadCallback on success.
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

final class OpenIdReadTask implements Runnable{

	@Override
	public void run() {
		// 获取保存到本地的打开信息id
		String openIdString = DataStore.get("mpush_open_id");
		if (!EmptyCheck.isEmpty(openIdString)) {
			String[] ids = openIdString.split("&");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			int size = ids.length;
			for (int i = 0; i < size; i++) {
				// Each id becomes its own repeated "msgid" parameter, so "7&9" gives msgid=7 and
				// msgid=9.
				nameValuePairs.add(new BasicNameValuePair("msgid", ids[i]));
			}
			String url = String.format("/api/s/read/%s",
					PushUtils.getDeviceId(PushController.appContext));
			HttpRequest httpRequest = new HttpRequest(url, nameValuePairs,
					new OpenIdReadCallback(this));
			httpRequest.executeSync();

		}
		
	}
}
