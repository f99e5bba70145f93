/*
 * Static helpers for the push client: heartbeat alarms, the length-prefixed packet format for
 * protobuf messages, device and app identity, gateway and meta-data lookup, hashing and
 * formatting, file and JSON reading, and a shared background executor. Several lookups cache their
 * first result in static fields (gatewayUrl, appInfo, versionCode, deviceId), so later calls
 * ignore the context passed in. encodePacket and decodePacket form a pair: decodePacket expects
 * the bytes that follow the 4-byte length and drops the first byte, which is the mask.
 */
package com.fenrenix.push.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings.Secure;

import com.fenrenix.push.entity.PushEntity;
import com.fenrenix.push.service.PushService;
import com.fenrenix.push.service.pb.Msg;
import com.fenrenix.push.service.pb.PbMsg;
import com.fenrenix.push.service.pb.PbPing;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public final class PushUtils {

	private static String TAG = PushUtils.class.getName();
	
	private static String gatewayUrl = null;
	private static ApplicationInfo appInfo = null;
	private static int versionCode = -1;
	private static String deviceId = null;
	
	//心跳
	public static void scheduleHeartbeat(Context context, long time) {
		Intent i = new Intent(context, PushService.class);
		i.putExtra("service-cmd", "service-ping");
		PendingIntent pi = PendingIntent.getService(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Cancelling first drops any earlier heartbeat alarm for this intent, so repeated calls
		// reschedule rather than stack.
		alarmManager.cancel(pi);
		long triggerAtTime = SystemClock.elapsedRealtime() + time;
		// ELAPSED_REALTIME does not wake the device. The first ping comes time ms from now and
		// then every time ms; for example, time 60000 fires at +60 s, +120 s, and so on.
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, triggerAtTime, time, pi);
	}
	
	/**
	 * 封装协议	length + mask + body
	 * @param o
	 * @return
	 */
	public static byte[] encodePacket(Object o) {
		ByteBuffer bb = null;
		// A raw byte array is framed as a 4-byte big-endian length followed by the bytes, with no
		// mask byte.
		if(o instanceof byte[]){
			byte[] b = (byte[])o;
			bb = ByteBuffer.allocate(4 + b.length);
			bb.putInt(b.length);
			bb.put(b);
		} else if(o instanceof PbPing || o instanceof PbMsg){
			byte[] b = (o instanceof PbPing) ? ((PbPing)o).toByteArray() : ((PbMsg)o).toByteArray();
			bb = ByteBuffer.allocate(5 + b.length);
			bb.putInt(b.length + 1);
			bb.put((o instanceof PbPing) ? (byte)1 : (byte)0);
			bb.put(b);
		}
		return bb.array();
	}
	

	
	/**
	 * 解析包 mask + body,返回body
	 * @param body
	 * @param cls
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T> T decodePacket(byte[] body, Class<T> cls) {
		if (body == null || body.length < 1) {
			return null;
		}
		Object o = null;
		try {
			// The first byte is the mask and is dropped. A class other than PbPing or PbMsg, or a
			// parse failure, yields null.
			byte[] content = new byte[body.length-1];
			System.arraycopy(body, 1, content, 0, body.length-1);
			if(cls == PbPing.class){
				o = PbPing.parseFrom(content);
			} else if(cls == PbMsg.class){
				o = PbMsg.parseFrom(content);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return (T) o;
	}
	
	/**
	 * 转换成数据库msg
	 * @param msg
	 * @return
	 */
	public static Msg toMsgEntity(PbMsg msg){
		Msg m = new Msg();
		m.id = msg.getId();
		m.ct = msg.getCt();
		// tp is stored as the enum's protobuf number, and the d payload is decoded as UTF-8 text.
		m.tp = msg.getTp().getNumber();
		m.d = msg.getD().toStringUtf8();
		return m;
	}
	
	//是否有网
	public static boolean isNetworkAvailable(Context cx) {
	    ConnectivityManager connMgr = (ConnectivityManager) cx.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
	    // A network that is still connecting also counts as available.
	    return (networkInfo != null) ? networkInfo.isConnectedOrConnecting() : false;
	}

	public static String getDeviceId(Context context){
		String androidId;
		if(context != null){
			androidId = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
			// If ANDROID_ID is missing or shorter than 15 characters, a random 64-bit hex id is
			// used instead. It is kept in deviceId, so every later call returns the same value.
			if(androidId == null || androidId.length() < 15){
				SecureRandom random = new SecureRandom(); 
				androidId = deviceId = (deviceId != null ? deviceId : new BigInteger(64, random).toString(16));
			}
		} else {
			SecureRandom random = new SecureRandom(); 
			androidId = deviceId = (deviceId != null ? deviceId : new BigInteger(64, random).toString(16));
		}
		return androidId;
	}
	
	/**
	 * 获取推送服务HOST
	 * @param context
	 * @return
	 */
	public static String getGatewayUrl(Context context) {
		if(gatewayUrl == null) {
			gatewayUrl = PushUtils.getMetaData(context, "MPUSH_GATEWAY");
		}
		// The fallback is stored as well, so once gatewayUrl is set the meta-data is not read
		// again.
		gatewayUrl = (gatewayUrl == null ? "http://gateway.example" : gatewayUrl);
		return gatewayUrl;
	}
	
	public static List<String> getMetaDataFromReceivers(Context context, String name){
		PackageManager pm = context.getPackageManager();
		
		Intent it = new Intent(PushEntity.ACTION_PUSH_MESSAGE);
		List<ResolveInfo> ris = pm.queryBroadcastReceivers(it, 0);
		
		List<String> vallist = new ArrayList<String>();
		// A receiver whose package lookup or meta-data read throws is logged and skipped, so the
		// list can be shorter than the receiver count. A missing key adds null to the list.
		for (ResolveInfo ri : ris) {
			try {
				ApplicationInfo appInfo = pm.getApplicationInfo(ri.activityInfo.packageName, PackageManager.GET_META_DATA);
				String value = appInfo.metaData.getString(name);
				vallist.add(value);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, e.toString());
			}
		}
		return vallist;
	}
	
	/**
	 * 获取meta-data
	 * @param context
	 * @param name
	 * @return
	 */
	public static String getMetaData(Context context, String name) {
		if(context == null || name == null){
			return null;
		}
		String value = null;
		try {
			// appInfo is cached from the first context's package, so later calls read that
			// package's meta-data whatever context they are given.
			if(null == appInfo) {
				appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			}
			Bundle bundle = (null == appInfo ? null : appInfo.metaData);
			value = (null == bundle ? null : bundle.getString(name));
		} catch (NameNotFoundException e) {
		}
		return value;
	}

	/**
	 * MD5转16进制字符串, 32个字符
	 * @param str
	 * @return
	 */
	public static String md5Hex(String str) {
		return toHex(md5Bytes(str));
	}

	/**
	 * MD5转16byte数组
	 * @param str
	 * @return
	 */
	public static byte[] md5Bytes(String str) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.reset();
			// getBytes uses the platform default charset, so non-ASCII input is hashed in that
			// encoding.
			digest.update(str.getBytes());
			return digest.digest();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String toHex(byte[] bytes) {
		String stmp = "";
		StringBuilder sb = new StringBuilder("");
		for (int n = 0; n < bytes.length; n++) {
			// Masking with 0xFF turns a signed byte into 0-255, and single digits get a leading
			// zero, so 0x0A becomes "0a" and -1 becomes "ff".
			stmp = Integer.toHexString(bytes[n] & 0xFF);
			sb.append((stmp.length() == 1) ? "0" + stmp : stmp);
		}
		return sb.toString();
	}
	
	/**
	 * 左补齐函数，当源字符的长度小于指定长度的时候在左边填充补齐字符的。
	 * 
	 * @param padSize 指定的长度
	 * @param source 源字符串
	 * @param pad 填充的字符
	 * @return 补齐后的长的字符串。
	 */
	public static String padLeft(int padSize, String source, String pad) {
		String padString = source;
		if (padString.length() < padSize) {
			String padded = "";
			
			// The pad string is appended once per missing character, e.g. padLeft(5, "42", "0")
			// gives "00042". A multi-character pad makes the result longer than padSize.
			for (int i=0; i<(padSize - padString.length()); i++) {
				padded = padded + pad;
			}
			
			padString = padded + padString;
		}
		
		return padString;
	}
	
	/**
	 * 查询是否每隔1个小时或者6个小时去请求一次
	 * @param key
	 * @return
	 */
	public static boolean isTimeToRequest(String key, Context context) {
		// A key that has never been stored defaults to 0, so the first check returns true.
		long lastRequestTime = PreferenceStore.get(key, 0L);
		// The interval is 3,600,000 ms (1 hour) on Wi-Fi and 21,600,000 ms (6 hours) otherwise.
		// This method only reads the stored time and never updates it.
		long interval = (NetworkUtils.isWifi(context) ? 1000*60*60 : 1000*60*60*6);
		if(System.currentTimeMillis() - lastRequestTime < interval)
			return false;
		return true;
	}

	public static int getVersionCode(Context context) {
		// -1 marks a value not yet loaded. If the lookup fails, it stays -1 and is retried on the
		// next call.
		if(versionCode == -1){
			try {
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),PackageManager.GET_CONFIGURATIONS);
				versionCode = packageInfo.versionCode;
			} catch (NameNotFoundException e) {
				Logger.error(TAG,e.getMessage());
			}
		}
		return versionCode;
	}
	
	/**
	 * 用传入的DateFormat格式化时间
	 * @param time
	 * @param df
	 * @return
	 */
	public static String formatDate(long time, DateFormat df){
		return df.format(new Date(time));
	}
	
	/**
	 * 读取文件内容
	 * 
	 * @param path 文件的完整路径
	 * @return
	 */
	public static byte[] readFile(String path) {
		byte[] data = null;
		FileInputStream fin = null;
		try {
			File file = new File(path);
			fin = new FileInputStream(file);
			ByteArrayOutputStream outsteam = new ByteArrayOutputStream(1000);
			// Reads in 1000-byte chunks into a growing in-memory buffer.
			byte[] buffer = new byte[1000];
			int len = 0;
			while ((len = fin.read(buffer)) != -1) {
				outsteam.write(buffer, 0, len);
			}
			// An exception during reading returns null; the file is closed either way.
			outsteam.close();
			data = outsteam.toByteArray();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IoUtils.close(fin);
		}
		return data;
	}
	
	public static HashMap<String, String> parseJsonToMap(String json) {
		try {
			JSONObject jobj = new JSONObject(json);
			Iterator<String> iter = jobj.keys();
			HashMap<String,String> map = new HashMap<String,String>();
			while (iter.hasNext()) {
				String key = iter.next();
				// Each value is stored in its toString form, so nested objects or arrays become
				// JSON text and numbers become decimal strings. Invalid JSON returns null.
				String val = jobj.get(key).toString();
				map.put(key, val);
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	private static ExecutorService executor;
	
	public static void runAsync(Runnable runner){
		// The cached thread pool is created on first use; it reuses idle threads and grows as
		// tasks arrive.
		if(executor == null) {
			executor = Executors.newCachedThreadPool();
		}
		executor.submit(runner);
	}
}
