/*
 * Sends HTTP requests to the push gateway and reports each outcome through an HttpCallback. The
 * constructor fixes the URL as the gateway base plus a path. executeAsync hands the same object to
 * a pooled thread through HttpRequestRunner, which calls executeSync. Failures caused by
 * exceptions are reported with code -1, and non-200 responses with their status code.
 */
package com.fenrenix.push.net;

import com.fenrenix.push.service.PushController;
import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.PushUtils;

import java.io.File;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.NameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

public class HttpRequest {

	private final String TAG = HttpRequest.class.getName();
	
	String url;
	List<NameValuePair> params;
	HttpCallback callback;
	
	public HttpRequest(String path, List<NameValuePair> params, HttpCallback callback) {
		// The base URL is resolved once, at construction time, and the path is appended
		// directly with no separator added.
		this.url = PushUtils.getGatewayUrl(PushController.appContext) + path ;
		this.params = params;
		this.callback = callback;
	}
	
	/**
	 * 异步请求
	 */
	public void executeAsync() {
		PushUtils.runAsync(new HttpRequestRunner(this));
	}
	
	/**
	 * 同步请求
	 */
	public void executeSync() {
		try {
			HttpGet get = new HttpGet(url);
			// Both requests are built, but only one is sent: a POST with a UTF-8 form body when
			// params is non-null, otherwise a GET.
			HttpPost post = new HttpPost(url);
			if(params != null)
				post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
			HttpClient httpClient = new DefaultHttpClient();
			// The User-Agent is taken from the http.agent system property.
			httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, System.getProperty("http.agent"));
			HttpResponse resp = (params != null ? httpClient.execute(post) : httpClient.execute(get));
			
			int resultCode = resp.getStatusLine().getStatusCode();
			String reason = resp.getStatusLine().getReasonPhrase();
			// Any status other than 200, including other 2xx codes, is treated as a failure.
			if(resultCode != 200){
				Logger.error(TAG, "code: " + resultCode + " msg: " + reason);
				httpClient.getConnectionManager().shutdown();
				callback.requestError(resultCode, new Exception());
				return ;
			}
			if(callback != null) {
				callback.requestSuccess(EntityUtils.toString(resp.getEntity()));
			}
			httpClient.getConnectionManager().shutdown();
		} catch (Exception ex) {
			Logger.debug(TAG, "http connection error： " + ex);
			if(callback != null) {
				callback.requestError(-1, ex);
			}
		}
	}

	/**
	 * 文件上传
	 * @param filepath
	 * @param version
	 * 				version:	数据版本号
	 */
	public void uploadFile(String filepath, String version) {
		try {
			// Sends a multipart form to the same URL: a "ver" field holding the version, and a
			// "file" part named after the file's base name whose whole content is first read into
			// memory.
			MultipartForm form = new MultipartForm(url);
			form.connect();
			form.addField("ver", version);
			form.addFile("file", new File(filepath).getName(), PushUtils.readFile(filepath));
			form.finish();
			// A response that does not start with "ok" is an error.
			String response = form.getResponse();
			if(response.startsWith("ok")) {
				if(callback != null)
					callback.requestSuccess("ok");
			} else if(callback != null) {
				callback.requestError(-1, new Exception(response));
			}
		} catch (Exception e) {
			Logger.debug(TAG, "http connection error： " + e);
			if(callback != null)
				callback.requestError(-1, e);
		}
	}
	
}
