/*
 * Sends the periodic statistics request once a location is known. Operator, app version, reconnect
 * count, coordinates and network type are posted to /api/statis/<device id>.
 * LocationReportCallback then records the send time and resets the reconnect count.
 */
package com.fenrenix.push.service;

import com.fenrenix.push.net.HttpRequest;
import com.fenrenix.push.util.LocationCallback;
import com.fenrenix.push.util.NetworkUtils;
import com.fenrenix.push.util.PreferenceStore;
import com.fenrenix.push.util.PushUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class LocationReporter implements LocationCallback {

	final LastTimeStatisTask statisTask;

	LocationReporter(LastTimeStatisTask statisTask) {
		this.statisTask = statisTask;
	}

	@Override
	public void onLocationResult(String latitude,
			String longitude) {
		final int appver = PushUtils.getVersionCode(PushController.appContext);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("operator", NetworkUtils.getOperator(PushController.appContext))); // 运营商
		nameValuePairs.add(new BasicNameValuePair("appver", appver + "")); // app版本
		// This is the count that LocationReportCallback resets to 0 after a successful send; it
		// reads as 0 when unset.
		nameValuePairs.add(new BasicNameValuePair("reconnect",
				PreferenceStore.get(
						"mpush_shared_line_error", 0) + "")); // 重连次数
		// Both coordinates go in one value joined by a comma, for example "31.2,121.5".
		nameValuePairs.add(new BasicNameValuePair("loc", latitude + ","
				+ longitude)); // 坐标
		nameValuePairs.add(new BasicNameValuePair("net", NetworkUtils
				.getNetworkType(PushController.appContext))); // 网络类型
		String url = String.format("/api/statis/%s",
				PushUtils.getDeviceId(PushController.appContext));
		HttpRequest httpRequest = new HttpRequest(url, nameValuePairs,
				new LocationReportCallback(this));
		httpRequest.executeSync();

	}

}
