/*
 * Runnable that runs an HttpRequest synchronously on an executor thread.
 */
package com.fenrenix.push.net;

class HttpRequestRunner implements Runnable {

	final HttpRequest request;

	HttpRequestRunner(HttpRequest request) {
		this.request = request;
	}

	@Override
	public void run() {
		request.executeSync();
	}
}
