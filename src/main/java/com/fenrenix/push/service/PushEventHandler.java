/*
 * Static entry points that turn incoming push intents into actions: service commands relaunch the
 * service, log a ping or briefly wake the screen. A message to show becomes a notification whose
 * tap broadcast carries the raw JSON and the package name. That JSON, read back from the
 * "message_string" extra, is either handed to registered listeners or, on a click, used to open an
 * activity, the launcher or an action named by the package. Received and opened message ids are
 * added once each to "&"-joined lists in DataStore.
 */
package com.fenrenix.push.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;

import com.fenrenix.push.util.EmptyCheck;
import com.fenrenix.push.util.DataStore;
import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.PushUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description: 消息处理器
 * </p>
 */

final public class PushEventHandler {

	private static String TAG = PushEventHandler.class.getName();

	//接收器监听列表
	protected static List<PushReceiverListener> receivers = new ArrayList<PushReceiverListener>();
	
	/**
	 * 启动推送服务
	 * @param context
	 */
	protected static void startPushService(Context context) {
		PushService.launch(context);
	}

	/**
	 * 后台服务消息
	 * @param context
	 * @param intent
	 */
	protected static void handleServiceCommand(Context context, Intent intent) {
		// A missing or unknown command matches none of the branches, because the literals are
		// compared with equals, so nothing happens.
		String command = intent.getStringExtra("service-cmd");

		//启动重生
		if ("service-relive".equals(command)) {
			Logger.debug(context.getPackageName(), "relive at " + new Date());
			PushService.launch(context);
			
		//服务回馈
		} else if ("service-ping".equals(command)) {
			Logger.debug(context.getPackageName(), "ping at " + new Date());
			
		//唤醒手机
		} else if ("service-wake-up".equals(command)) {
			try {
				PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
				// The screen-on wake lock is taken with a 30 second timeout, so it releases itself
				// without an explicit release call.
				PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "Gank");
				wl.acquire(30000);
			} catch (Exception e) {
				// A failure while taking the wake lock is only logged; the command is then
				// dropped.
				Logger.errorAlways(TAG, e.getMessage());
			}
		}
	}

	/**
	 * 消息在通知栏显示的处理 
	 * @param context
	 * @param intent
	 */
	protected static void handleShowMessage(Context context, Intent intent) {
		String msg = intent.getStringExtra("push_show_msg");
		if (EmptyCheck.isEmpty(msg)) {
			return;
		}

		try {
			//消息解析
			JSONObject m = new JSONObject(msg);
			
			//记录已收到的消息
			saveReceivedId(m.optString("id"));
			
			String title = m.optString("title");
			String content = m.optString("content");
			// Without an "action" object the style stays "0000".
			String style = "0000";

			//处理自定义样式
			if (!m.isNull("action")) {
				JSONObject custom = m.getJSONObject("action");
				int mode = custom.optInt("mode");
				// A missing mode reads as 0 and gives "0". Mode 5 gives "101", which is padded on
				// the left with "0" to a width of 4.
				String modeBits = Integer.toBinaryString(mode);
				if (!EmptyCheck.isEmpty(modeBits)) {
					style = PushUtils.padLeft(4, modeBits, "0");
				}
			}

			Logger.info(TAG, m.toString());
			
			//生成通知
			Intent receiver = new Intent("android.mpushservice.action.media.CLICK");
			// Limiting the broadcast to this package keeps the click from reaching other apps.
			receiver.setPackage(context.getPackageName());
			
			//留在广播中再处理
			receiver.putExtra("message_string", m.toString());
			// handleMessageAction compares this extra with the package name before it launches
			// anything.
			receiver.putExtra("action", context.getPackageName());
			// The goto intent is null, so PushNotifier wraps the receiver broadcast as the
			// notification's tap action.
			PushNotifier.getInstance().show(context, title, content, null, style, receiver);
		} catch (JSONException e) {
			// If the "action" value is not an object, the received id is already saved but no
			// notification is shown.
			Logger.error(TAG, e.getMessage());
		}
	}
	
	/**
	 * 分发消息给注册的监听器
	 * @param context
	 * @param intent
	 */
	protected static void dispatchMessage(Context context, Intent intent) {
		String msg = intent.getStringExtra("message_string");
		if (EmptyCheck.isEmpty(msg)) {
			return;
		}

		try {
			//消息解析
			JSONObject m = new JSONObject(msg);
			String id = m.optString("id");
			saveReceivedId(id);			
			// Delivering a message to listeners records it as both received and opened.
			saveValueOnce(id, "mpush_open_id");
	
			String title = m.optString("title");
			String content = m.optString("content");
			// With no "ex" object, listeners get an empty map rather than null.
			HashMap<String, String> extention = new HashMap<String, String>();

			//处理扩展字段
			if (!m.isNull("ex")) {
				extention = PushUtils.parseJsonToMap(m.getJSONObject("ex").toString());
			}
			
			//通知注册过的监听器
			if(receivers!=null&&receivers.size()>0){
				for(PushReceiverListener listener:receivers){
					try {
						
						if(listener.onMessage(context, title, content, extention))
							break;
						
					}catch(Exception e){
						Logger.error(TAG, e.getMessage());
					}
				}
			}
		} catch (JSONException e) {
			Logger.error(TAG, e.getMessage());
		}
	}

	/**
	 * 消息用户点击处理
	 * @param context
	 * @param intent
	 */
	protected static void handleMessageAction(Context context, Intent intent) {
		String msg = intent.getStringExtra("message_string");
		if (EmptyCheck.isEmpty(msg)) {
			return;
		}

		try {
			//消息解析
			JSONObject m = new JSONObject(msg);
			saveValueOnce(m.optString("id"), "mpush_open_id");
			String title = m.optString("title");
			String content = m.optString("content");
			String name = "";
			// With no "action" object, type stays 0, so the switch takes the default branch and
			// nothing is launched.
			int type = 0;
			if (!m.isNull("action")) {
				JSONObject action = m.getJSONObject("action");
				type = action.optInt("tp");
				// "val" is the key into the stored activity map for type 1, or the webview extra
				// for type 3.
				name = action.optString("val");
			}
			HashMap<String, String> extention = new HashMap<String, String>();
			if (!m.isNull("ex")) {
				extention = PushUtils.parseJsonToMap(m.getJSONObject("ex").toString());
			}
			if (extention != null) {
				Logger.debug(TAG, "title->" + title + " content->" + content + " extention->" + extention.toString());
			} else {
				Logger.debug(TAG, "title->" + title + " content->" + content);
			}
			String action = "";
			switch (type) {
			case 1:
				//查找注册的intent,发送用户点击参数
				action = intent.getStringExtra("action");
				if (EmptyCheck.isEmpty(action) || !action.equals(context.getPackageName())) {
					return;
				}
				// "mpush_act" holds a JSON map from action names to class names. When it is empty,
				// nothing is opened.
				String intentActs = DataStore.get("mpush_act");
				String actClass = "";
				if (!EmptyCheck.isEmpty(intentActs)) {
					HashMap<String, String> maps = PushUtils.parseJsonToMap(intentActs);
					actClass = maps.get(name);
				} else {
					return;
				}
				try {
					// A class that cannot be loaded throws, and the catch below logs it.
					Intent goIntent = new Intent(context, Class.forName(actClass));
					goIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Make the intent unique for this message
					goIntent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
					goIntent.putExtra("title", title);
					goIntent.putExtra("content", content);
					goIntent.putExtra("ex", extention);
					context.startActivity(goIntent);
				} catch (Exception e) {
					Logger.error(TAG, e.getMessage());
				}
				break;
			case 2:
				// 启动APP
				action = intent.getStringExtra("action");
				if (EmptyCheck.isEmpty(action) || !action.equals(context.getPackageName())) {
					return;
				}
				try {
					// The launcher intent gets the message fields as extras, so the app's start
					// screen can read them.
					Intent i = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
					i.putExtra("title", title);
					i.putExtra("content", content);
					i.putExtra("ex", extention);
					context.startActivity(i);
				} catch (Exception e) {
					Logger.error(TAG, e.getMessage());
				}
				break;
			case 3:
				action = intent.getStringExtra("action");
				if (EmptyCheck.isEmpty(action) || !action.equals(context.getPackageName())) {
					return;
				}
				try {
					Intent intent2 = new Intent();
					intent2.putExtra("mpushwebview-intent", name);
					intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The implicit intent uses the package name as its action, so it is resolved
					// by whatever activity declares that action.
					intent2.setAction(action);
					context.startActivity(intent2);
				} catch (Exception e) {
					Logger.error(TAG, e.getMessage());
				}
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			// JSON errors here go to the stack trace, not to Logger.
			e.printStackTrace();
		}
	}

	/**
	 * 存储信息
	 * 
	 * @param value
	 * @param key
	 */
	private static void saveValueOnce(String value, String key) {
		String oids = DataStore.get(key);
		if (EmptyCheck.isEmpty(oids)) {
			oids = "";
		}
		// Ids are stored as one string joined by "&", for example "a&b&". An id already present as a
		// whole entry is not appended again. An empty id is never stored.
		int index = value.length() == 0 ? 0 : ("&" + oids).indexOf("&" + value + "&");
		// If the stored list is "a&b&", a value of "b" searches "&b&" in "&a&b&" and finds index
		// 2, so nothing is written. A value of "c" gives -1 and stores "a&b&c&". An empty value
		// forces index 0, so it is never written.
		if (index < 0) {
			oids += value + "&";
			DataStore.put(key, oids);
		}
	}
	
	/**
	 * A missing id arrives as an empty string, which is not stored, but the report is still
	 * triggered.
	 */
	private static void saveReceivedId(String id){
		saveValueOnce(id, "mpush_rcv_msgid");
		
		//入库后，及时上报收到的消息ID
		PushController.reportReceivedIds();
	}
}
