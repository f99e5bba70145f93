/*
 * Sends the one-time device description to /api/statis/<device id>/<app id>. The fields are app
 * id, OS name and version, manufacturer, brand and model, screen size, language, country and time
 * zone. It is queued by PushController.reportStatisOnce through PushUtils.runAsync, and
 * StatisReportCallback sets the flag that stops further sends.
 */
package com.fenrenix.push.service;

import com.fenrenix.push.net.HttpRequest;
import com.fenrenix.push.util.DataStore;
import com.fenrenix.push.util.DeviceInfo;
import com.fenrenix.push.util.PushUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class StatisReporter implements Runnable {

	@Override
	public void run() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("app", DataStore.get("MPUSH_APPID")));
		nameValuePairs.add(new BasicNameValuePair("os", "android"));
		nameValuePairs.add(new BasicNameValuePair("ver", DeviceInfo.getOsVersion()));
		nameValuePairs.add(new BasicNameValuePair("made", DeviceInfo.getManufacturer()));
		// Brand and model share one value, joined as brand@model.
		nameValuePairs.add(new BasicNameValuePair("brand", DeviceInfo.getBrand() + "@"
				+ DeviceInfo.getModel()));
		// Screen is width*height in pixels, for example "1080*1920", taken from the current
		// display metrics, so it follows the orientation at send time.
		nameValuePairs.add(new BasicNameValuePair("screen", PushController.appContext
				.getResources().getDisplayMetrics().widthPixels
				+ "*"
				+ PushController.appContext.getResources().getDisplayMetrics().heightPixels));
		nameValuePairs.add(new BasicNameValuePair("lang", DeviceInfo
				.getLanguage(PushController.appContext)));
		nameValuePairs.add(new BasicNameValuePair("country", DeviceInfo
				.getCountry(PushController.appContext)));
		nameValuePairs.add(new BasicNameValuePair("zone", DeviceInfo
				.getTimeZone(PushController.appContext)));
		String url = String.format("/api/statis/%s/%s",
				PushUtils.getDeviceId(PushController.appContext),
				DataStore.get("MPUSH_APPID"));
		HttpRequest httpRequest = new HttpRequest(url, nameValuePairs,
				new StatisReportCallback(this));
		httpRequest.executeSync();

	}

}
