/*
 * Uploads the app's custom activity map only when it differs from the last map sent successfully.
 * Classes are turned into class names, and the result is serialized to JSON and compared with
 * "mpush_act". If it has changed, each key is posted as a "screen" parameter, and
 * ScreenReportCallback stores the JSON as sent or failed.
 */
package com.fenrenix.push.service;

import com.fenrenix.push.net.HttpRequest;
import com.fenrenix.push.util.DataStore;
import com.fenrenix.push.util.EmptyCheck;
import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.PushUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

final class ScreenReporter implements Runnable {

	
	final Map<String, Class> map;

	ScreenReporter(Map<String, Class> map) {
		this.map = map;
	}

	@Override
	public void run() {
		// This local shadows the field, so from here on map means the name-to-class-name copy.
		Map<String, String> map = new HashMap<String, String>();
		for (Iterator<String> iterator = this.map.keySet().iterator(); iterator
				.hasNext();) {
			String nameString = iterator.next();
			map.put(nameString, this.map.get(nameString).getName());
		}
		JSONObject jsonObject = new JSONObject(map);
		String mapStr = jsonObject.toString();

		Logger.debug(PushController.TAG, "mapStr: " + mapStr);
		String str = DataStore.get("mpush_act");
		Logger.debug(PushController.TAG, "str: " + str);
		if (!EmptyCheck.isEmpty(str)) {
			// Equality is on JSON text, so the same entries serialized in a different key order
			// can count as a change.
			if (mapStr.equals(str)) {
				return;
			}
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		for (Iterator<String> iterator = map.keySet().iterator(); iterator
				.hasNext();) {
			String nameString = iterator.next();
			// Only the keys are sent; the class names go only into the stored JSON.
			nameValuePairs
					.add(new BasicNameValuePair("screen", nameString));
		}
		String url = String.format("/api/dv/%s/screen/%s",
				PushUtils.getDeviceId(PushController.appContext),
				DataStore.get("MPUSH_APPID"));
		// mapStr is passed on so the callback stores exactly the text that was compared.
		HttpRequest httpRequest = new HttpRequest(url, nameValuePairs,
				new ScreenReportCallback(this, mapStr));
		httpRequest.executeAsync();

	}

}
