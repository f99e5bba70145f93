/*
 * Receives an HttpRequest's outcome: the response text, or an error code and exception.
 */
package com.fenrenix.push.net;

public interface HttpCallback {

	public void requestSuccess(String result);
	public void requestError(int code, Exception ex);
	
}
