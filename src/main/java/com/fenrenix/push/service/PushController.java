/*
 * Static entry point of the push library. init stores the application context, starts PushService,
 * copies the app id from manifest meta-data into DataStore, starts the statistics reports and
 * reloads local pushes. Reports run as Runnables through PushUtils.runAsync, each paired with a
 * callback that records success in DataStore or PreferenceStore so later runs can skip or trim
 * their work. Local pushes are saved as JSON under "local-push"+id and handed to
 * LocalPushScheduler. appContext and the stored "MPUSH_APPID" are shared state read by the request
 * methods, so init has to run first.
 */
package com.fenrenix.push.service;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

import com.fenrenix.push.PushManager;
import com.fenrenix.push.entity.LocalPushAction;
import com.fenrenix.push.net.HttpRequest;
import com.fenrenix.push.util.CrashHandler;
import com.fenrenix.push.util.DataStore;
import com.fenrenix.push.util.EmptyCheck;
import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.NetworkUtils;
import com.fenrenix.push.util.PreferenceStore;
import com.fenrenix.push.util.PushUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PushController {

	/**
	 * Log tag shared by the callbacks in this package.
	 */
	static final String TAG = PushController.class.getName();
	public static Context appContext;

	/**
	 * 必须调用init方法，初始化appid
	 * 
	 * @param context
	 */
	public static void init(final Context context) {
		if (context == null) {
			Logger.error(TAG, "context is null");
			return;
		}

		// Set first because the tasks started below read this static field.
		appContext = context;
		PushService.launch(appContext);

		// Assigned before the reports start, since their callbacks write through PreferenceStore.
		PreferenceStore.prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String appId = PushUtils.getMetaData(context, "MPUSH_APPID");
		// A missing meta-data value is stored as empty rather than skipped.
		DataStore.put("MPUSH_APPID", EmptyCheck.isEmpty(appId) ? "" : appId);

		reportStatisOnce();
		reportLastTime();

		// Re-queues delivery for local pushes saved before this process started.
		LocalPushScheduler.getInstance(appContext).reloadPendingPushes();
	}

	/**
	 * 设置是否开启调试日志
	 * 
	 * @param isDebug
	 */
	public static void setDebug(boolean isDebug) {
		Logger.setDebugEnabled(isDebug);
	}

	/**
	 * 添加消息监听器，已存在的监听器保持原来的位置
	 * 
	 * @param listener 监听器
	 * @param start 插入位置，-1表示添加到末尾
	 */
	public static void addReceiver(PushReceiverListener listener, int start) {
		if (listener == null) {
			Logger.error(TAG, "linstener is null");
			return;
		}
		// An already registered listener is removed and reinserted at its old index, so its
		// position stays the same and it is never added twice. start applies only to new listeners
		// and must be a valid index for List.add.
		int index = PushEventHandler.receivers.indexOf(listener);
		if (index != -1) {
			PushEventHandler.receivers.remove(listener);
			PushEventHandler.receivers.add(index, listener);
		} else {
			if(start != -1){
				PushEventHandler.receivers.add(start, listener);
			} else {
				PushEventHandler.receivers.add(listener);
			}
		}
	}

	/**可以自定义Notification样式
	 * @param builder
	 */
	public static void setNotificationBuilder(PushNotificationBuilder builder) {

		if (builder == null) {
			Logger.error(TAG, "notificationBuilder is null");
			return;
		}

		PushNotificationBuilder.setBuilder(builder);
	}

	/**
	 * 重新加载上次上报失败的自定义activity，并上报其它统计信息
	 */
	protected static void loadCustomViews() {
		// This is the activity map JSON that ScreenReportCallback saved when its upload failed.
		String str = DataStore.get("mpush_act_error");
		if (!EmptyCheck.isEmpty(str)) {
			Map<String, Class> customViews = new HashMap<String, Class>();
			Map<String, String> map = PushUtils.parseJsonToMap(str);
			for (Iterator<String> iterator = map.keySet().iterator(); iterator.hasNext();) {
				String nameString = iterator.next();
				Class classObject;
				try {
					// Entries whose class cannot be loaded are logged and left out; the rest are
					// still passed on.
					classObject = Class.forName(map.get(nameString));
					customViews.put(nameString, classObject);
				} catch (ClassNotFoundException e) {
					Logger.error(TAG, e.getMessage());
				}
			}
			PushManager.setCustomViews(customViews);
		}

		// reportOpenIds and reportLastTime each check a stored timestamp first, so they may send
		// nothing.
		reportOpenIds();
		reportLastTime();
		onInit();
		// 上报crash
		reportCrashes();
	}

	/**
	 * 保存自定义的activity
	 * 
	 * @param customViews 自定义activity
	 */
	public static void saveCustomViews(Map<String, Class> customViews) {
		if (EmptyCheck.isEmpty(customViews)) {
			Logger.error(TAG, "custonViews is null");
			return;
		}
		
		// Comparison with the last sent map and the upload both happen in ScreenReporter, off the
		// calling thread.
		PushUtils.runAsync(new ScreenReporter(customViews));
	}

	/**
	 * 上报设备统计信息，只上报一次
	 */
	private static void reportStatisOnce() {

		String str = DataStore.get("mpush_statis_only");
		// StatisReportCallback writes this marker only on success, so a failed report is tried
		// again on the next init.
		if (!EmptyCheck.isEmpty(str)) {
			return; // 已经上报过了
		}
		
		PushUtils.runAsync(new StatisReporter());
	}

	/**
	 *  上报运营商、网络、位置等统计信息
	 */
	protected static void reportLastTime() {

		// 判断是否需要发送请求
		if (!PushUtils.isTimeToRequest("statis-set-lastTime", appContext)) {
			return;
		}

		// LocationReportCallback updates the "statis-set-lastTime" stamp checked above only after
		// a successful send.
		PushUtils.runAsync(new LastTimeStatisTask());
	}

	/**
	 * 将打开信息id通过http请求发送到服务器
	 */
	protected static void reportOpenIds() {
		// 判断是否需要发送请求
		if (!PushUtils.isTimeToRequest("statis-openId-lastTime", appContext)) {
			return;
		}

		// OpenIdReadCallback updates the "statis-openId-lastTime" stamp only on success.
		PushUtils.runAsync(new OpenIdReadTask());
	}

	/**
	 * 预留的初始化方法，暂无实现
	 */
	protected static void onInit() {

	}

	/**
	 * 将收到消息的id通过http请求发送到服务器
	 */
	protected static void reportReceivedIds() {
		
		// There is no time check here; the task sends nothing when no received ids are stored.
		PushUtils.runAsync(new ReceivedMsgReportTask());
	}

	/**
	 * 别名设置
	 * 
	 * @param alias
	 */
	public static void setAlias(String alias) {
		if (EmptyCheck.isEmpty(alias)) {
			// A null alias is still sent, as an empty value.
			alias = "";
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("alias", alias));
		// The path carries the device id and the stored app id, and the alias goes as a parameter.
		String url = String.format("/api/dv/%s/alias/%s", PushUtils.getDeviceId(appContext),
				DataStore.get("MPUSH_APPID"));
		HttpRequest httpRequest = new HttpRequest(url, nameValuePairs, new AliasCallback());
		httpRequest.executeAsync();
	}

	/**
	 * 标签设置
	 * 
	 * @param on 是否开启
	 * @param tags
	 */
	public static void setTags(boolean on, String... tags) {
		// Sends nothing when tags is null or has no entries.
		if (tags == null || tags.length <= 0) {
			return;
		}
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		for (int i = 0; i < tags.length; i++) {
			// The "tag" parameter is repeated once for each value.
			nameValuePairs.add(new BasicNameValuePair("tag", tags[i]));
		}
		// The flag is inverted: on=true sends off=0, and on=false sends off=1.
		nameValuePairs.add(new BasicNameValuePair("off", on ? "0" : "1"));
		// Here the app id is read again from manifest meta-data, not from DataStore.
		nameValuePairs.add(new BasicNameValuePair("app", PushUtils.getMetaData(appContext, "MPUSH_APPID")));
		String url = String.format("/api/dv/%s/tag", PushUtils.getDeviceId(appContext));
		HttpRequest httpRequest = new HttpRequest(url, nameValuePairs, new TagCallback());
		httpRequest.executeAsync();
	}

	/**
	 * 设置是否为测试设备
	 * 
	 * @param istesting
	 */
	public static void setTesting(boolean istesting) {

		// Sends the single tag "mpush_testing" with off=0 when true and off=1 when false.
		setTags(istesting, "mpush_testing");
	}

	/**
	 * 将未发送的crash上报到http服务器
	 */
	public static void reportCrashes() {
		// New buffers for each call, so each CrashReportTask tracks only its own run.
		final StringBuffer sentCrashes = new StringBuffer("");
		final StringBuffer failedCrashes = new StringBuffer("");
		
		PushUtils.runAsync(new CrashReportTask(sentCrashes,failedCrashes));
	}

	/**
	 * 版本自动更新
	 * 
	 * @param activity 用于弹出更新对话框
	 * @param needToast 为true时不论当前网络类型都检查更新
	 */
	public static void checkUpdate(final Activity activity, boolean needToast) {
		// 设置了只在wifi下检查更新时，判断当前网络是否为wifi
		if (PreferenceStore.get("mpush_is_only_wifi", true)) {
			// Wifi-only is the default. With it set, a non-wifi network skips the check unless
			// needToast is true; when wifi-only is off the check always proceeds.
			if (!NetworkUtils.isWifi(activity.getApplicationContext()) && !needToast) {
				return; // 只有wifi才检查更新
			}
		}

		String url = String.format("/api/ver/%s/%s", PushUtils.getDeviceId(appContext),
				DataStore.get("MPUSH_APPID"));
		// The callback keeps the activity so it can show the update dialog on that activity's UI
		// thread.
		HttpRequest httpRequest = new HttpRequest(url, null, new UpdateCheckCallback(activity));
		httpRequest.executeAsync();
	}

	/**
	 * 初始化数据存储并启动crash处理
	 * 
	 * @param context
	 */
	public static void onActivityStart(Activity context) {
		DataStore.init(context.getApplicationContext());
		CrashHandler.getInstance().init();
	}

	/**
	 * 预留方法，暂无实现
	 * 
	 * @param context
	 */
	public static void onActivityStop(Activity context) {

	}

	/**
	 * 安排推送一个本地通知到用户设备指定的时间戳
	 * 
	 * @param title
	 * @param message
	 * @param action
	 * @param extras
	 * @param when
	 * @return 本地通知的id，时间早于当前时间时返回null
	 */
	public static String scheduleLocalPush(String title, String message, LocalPushAction action,Map<String,String> extras,long when){
		// A time equal to now passes; one millisecond earlier returns null and nothing is stored.
		if(when < System.currentTimeMillis()){
			Logger.errorAlways(TAG, "Time cannot be less than the current time");
			return null;
		}
		
		// The id is the MD5 of a random UUID plus the app id, so two calls in the same
		// millisecond still get different ids.
		String msgId = PushUtils.md5Hex(UUID.randomUUID().toString() + DataStore.get("MPUSH_APPID"));
		
		try {
			JSONObject jsonObject = new JSONObject();
			// The generated msgId goes into the storage key, not into this JSON.
			jsonObject.put("id", "");
			jsonObject.put("title", EmptyCheck.isEmpty(title) ? "" : title);
			jsonObject.put("content", EmptyCheck.isEmpty(message) ? "" : message);
			
			JSONObject actionJsonObject = new JSONObject();
			actionJsonObject.put("val", EmptyCheck.isEmpty(action) ? "" : (EmptyCheck.isEmpty(action.val) ? "" : action.val));
			// A null action gives tp 2 and an empty val, so LocalPushScheduler.showMessage takes
			// its notification branch.
			actionJsonObject.put("tp", EmptyCheck.isEmpty(action) ? 2 : action.tp);
			if(!EmptyCheck.isEmpty(action) && !EmptyCheck.isEmpty(action.mode)){
				// The four flags, in the order noDelete, wakeUp, vibration, bell, form a binary
				// string parsed in base 2. For example true, false, true, true gives "1011", which
				// is 11.
				actionJsonObject.put("mode", Integer.parseInt((action.mode.isNoDelete ? "1" : "0") + 
						(action.mode.isWakeUp ? "1" : "0") + (action.mode.isVibration ? "1" : "0") + (action.mode.isBell  ? "1" : "0"), 2));
			} else {
				actionJsonObject.put("mode", 0);
			}
			jsonObject.put("action", actionJsonObject);
			
			JSONObject exJsonObject = new JSONObject();
			if(!EmptyCheck.isEmpty(extras)){
				for (Iterator<String> iterator = extras.keySet().iterator(); iterator.hasNext();) {
					String key = iterator.next();
					exJsonObject.put(key, extras.get(key));
				}
			}
			jsonObject.put("ex", exJsonObject);
			
			// Stored in milliseconds; LocalPushScheduler compares it with
			// System.currentTimeMillis.
			jsonObject.put("time", when);
			
			String json = jsonObject.toString();
			// Saved before scheduling so both the delivery task and reloadPendingPushes can find
			// it.
			DataStore.put("local-push"+msgId, json);
			
			LocalPushScheduler.getInstance(appContext).scheduleAt(when - System.currentTimeMillis());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return msgId;
	}

	/**
	 * 执行取消本地推送消息。
	 * 
	 * @param msgId
	 *            本地通知的访问指针。
	 */
	public static void cancelLocalPush(String msgId){
		// Removing the entry is enough to cancel the push, because deliverDue only shows what is
		// still stored.
		DataStore.remove("local-push"+msgId);
	}
	/**
	 * 执行取消所有的本地推送消息。
	 */
	public static void cancelAllLocalPush(){
		// Uses the same key pattern that LocalPushScheduler reads.
		List<String> keys = DataStore.getKeys("local-push%");
		for (Iterator<String> iterator = keys.iterator(); iterator
				.hasNext();) {
			String key = iterator.next();
			DataStore.remove(key);
		}
	}
}
