/*
 * Writes the gateway lookup reply into the owning PushConnection's host and port fields.
 */
package com.fenrenix.push.service;

import com.fenrenix.push.net.HttpCallback;

class AddressCallback implements HttpCallback {
	final PushConnection connection;

	AddressCallback(PushConnection connection) {
		this.connection = connection;
	}

	@Override
	public void requestSuccess(String result) {
		String[] ipPorts = result.split(":");
		// Only a "host:port" reply with exactly one colon is used, e.g. "a:5222" gives host "a"
		// and port 5222; other replies keep the previous values.
		if (ipPorts.length == 2) {
			connection.host = ipPorts[0];
			connection.port = Integer.valueOf(ipPorts[1]);
		}
	}

	@Override
	public void requestError(int requestCode, Exception error) {
		error.printStackTrace();
	}
}
