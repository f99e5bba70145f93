/*
 * Sends a multipart/form-data POST over HttpURLConnection. Calls must come in the order connect,
 * any number of addField or addFile, finish, getResponse. Each part opens with the boundary line.
 * finish writes the closing boundary and closes the body stream, and getResponse reads the whole
 * reply, then disconnects.
 */
package com.fenrenix.push.net;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * multipart/form-data POST: connect, add fields and files, finish, then read the response.
 */
class MultipartForm {

	private static final String LINE_END = "\r\n";

	private final String url;
	/**
	 * Parts are split only by this time-based boundary, so it must not occur inside any field or
	 * file data.
	 */
	private final String boundary = "----mpush" + System.currentTimeMillis();
	private HttpURLConnection connection;
	private DataOutputStream output;

	MultipartForm(String url) {
		this.url = url;
	}

	void connect() throws IOException {
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setUseCaches(false);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		output = new DataOutputStream(connection.getOutputStream());
	}

	void addField(String name, String value) throws IOException {
		output.writeBytes("--" + boundary + LINE_END);
		// writeBytes keeps only the low byte of each char, so names and file names must be ASCII;
		// only values are written as UTF-8.
		output.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"" + LINE_END + LINE_END);
		output.write(value.getBytes("UTF-8"));
		output.writeBytes(LINE_END);
	}

	void addFile(String name, String fileName, byte[] data) throws IOException {
		output.writeBytes("--" + boundary + LINE_END);
		output.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName + "\"" + LINE_END);
		output.writeBytes("Content-Type: application/octet-stream" + LINE_END + LINE_END);
		output.write(data);
		output.writeBytes(LINE_END);
	}

	void finish() throws IOException {
		// The closing delimiter is the boundary with a trailing "--".
		output.writeBytes("--" + boundary + "--" + LINE_END);
		output.close();
	}

	/**
	 * The response body as text; a status other than 2xx throws IOException.
	 */
	String getResponse() throws IOException {
		InputStream in = connection.getInputStream();
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			while ((n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			// Decoded as UTF-8 whatever charset the response declares.
			return body.toString("UTF-8");
		} finally {
			// The stream is closed and the connection dropped even when reading fails, so one form
			// sends exactly one request.
			in.close();
			connection.disconnect();
		}
	}
}
