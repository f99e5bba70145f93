/*
 * Owns the TCP link to the push gateway. connect drops any old socket, looks up the gateway
 * through the HTTP API (AddressCallback writes host and port), connects and sends the device id as
 * the first packet. PushService reads framed packets from getInputStream and hands each to
 * handleData, which rebroadcasts messages to the target app, while PingWorker calls ping on the
 * same object.
 */
package com.fenrenix.push.service;

import android.content.Context;
import android.content.Intent;

import com.fenrenix.push.net.HttpRequest;
import com.fenrenix.push.service.pb.Msg;
import com.fenrenix.push.service.pb.PbMsg;
import com.fenrenix.push.service.pb.PbPing;
import com.fenrenix.push.util.IoUtils;
import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.PushUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络链接
 */
public class PushConnection {

	private final String TAG = PushConnection.class.getName();

	private Socket socket;
	private InputStream input;
	private OutputStream output;
	private int seq = 1;
	private Context context;
	private String simpleName = getClass().getSimpleName();
	
	String host = null;
	/**
	 * Set by AddressCallback and never reset here, so a failed lookup reuses the last good
	 * address.
	 */
	int port = 0;

	public PushConnection(Context context) {
		this.context = context;
	}

	// 向服务器查询推送网关地址
	private ServerAddress fetchServerAddress() {
		ServerAddress loc = new ServerAddress();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		List<String> appIds = PushUtils.getMetaDataFromReceivers(context, "MPUSH_APPID");
		for (String appId : appIds) {
			params.add(new BasicNameValuePair("app", appId));
		}
		String path = String.format("/api/q/a/%s", PushUtils.getDeviceId(context));
		// host and port are read right after this call, so this relies on the callback having run
		// before executeSync returns.
		new HttpRequest(path, params, new AddressCallback(this)).executeSync();
		
		Logger.debug(TAG, "ip: " + host + " port: " + port);
		
		loc.host = host;
		
		loc.port = port;
		return loc;
	}

	public void connect() throws IOException {
		close();
		// Each connection's pings start again at seq 1.
		seq = 1;

		Logger.debug(TAG, simpleName + " init");

		socket = new Socket();

		ServerAddress address = fetchServerAddress();

		// A null host means no address was ever obtained; the streams then stay null and ping
		// skips sending.
		if (address.host != null) {
			socket.connect(new InetSocketAddress(address.host, address.port), 8 * 1000);
			input = socket.getInputStream();
			output = socket.getOutputStream();
			Logger.debug(TAG, simpleName + " connected");
			sendAuth();
		} else {
			Logger.error(TAG, "loc failed");
		}
	}

	private void sendAuth() throws IOException {
		byte[] auth = PushUtils.encodePacket(PushUtils.getDeviceId(context).getBytes());
		output.write(auth);
		output.flush();
	}

	/**
	 * 发送心跳ping消息
	 */
	public void ping() {
		try {
			if (output != null) {
				// Post-increment: pings carry 1, 2, 3 and so on until the next connect.
				PbPing ping = PbPing.newBuilder().setSeq(seq++).build();
				byte[] data = PushUtils.encodePacket(ping);

				output.write(data);
				output.flush();
				Logger.debug(TAG, simpleName + " done: ping");
			} else {
				Logger.debug(TAG, "skip: ping");
			}

			PushController.loadCustomViews();

		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
		}
	}

	public void handleData(byte[] data) {
		// Byte 0 is the packet type; only 0x00 (a PbMsg) is handled, and packets of one byte or
		// fewer are ignored.
		if (data.length > 1) {

			switch (data[0]) {
			case 0x00:
				PbMsg msg = PushUtils.decodePacket(data, PbMsg.class);
				if (msg != null && null != context) {
					handleMessage(msg);
				}
				break;
			}
		}
	}

	private void handleMessage(PbMsg msg) {
		Msg entity = PushUtils.toMsgEntity(msg);

		JSONObject jsonObject = null;
		JSONObject sendObject = null;
		try {
			// Payload d is JSON; optString turns a missing id, title or content into an empty
			// string.
			jsonObject = new JSONObject(entity.d);
			sendObject = new JSONObject();
			sendObject.put("id", jsonObject.optString("id"));
			sendObject.put("title", jsonObject.optString("title"));
			sendObject.put("content", jsonObject.optString("content"));

			int action = 0;

			if (!jsonObject.isNull("action")) {
				sendObject.put("action", jsonObject.getJSONObject("action"));
				// An absent action or tp 0 sends a media message below, and any other tp shows a
				// notification; an action without tp throws and the message is dropped.
				action = jsonObject.getJSONObject("action").getInt("tp");
			}

			if (!jsonObject.isNull("ex")) {
				sendObject.put("ex", jsonObject.getJSONObject("ex"));
			}

			Logger.info(TAG, jsonObject.toString());

			Intent i = new Intent();

			if (action == 0) {
				i.setAction("android.mpushservice.action.media.MESSAGE");
				i.putExtra("message_string", sendObject.toString());
			} else {
				i.setAction("android.mpushservice.action.notification.SHOW");
				i.putExtra("push_show_msg", sendObject.toString());
			}

			// Delivery is limited to the app named in the message.
			i.setPackage(msg.getApp());

			context.sendBroadcast(i);

		} catch (JSONException e) {
			Logger.error(TAG, e.getMessage());
		}
	}

	public InputStream getInputStream() {
		return input;
	}

	public long getHeartbeatInterval() {
		return 300000L;
	}

	public void close() {
		Logger.error(TAG, "close: " + input);
		IoUtils.close(input);
		IoUtils.close(output);
		IoUtils.close(socket);
		// Null streams make ping skip until the next successful connect.
		input = null;
		output = null;
	}
}
