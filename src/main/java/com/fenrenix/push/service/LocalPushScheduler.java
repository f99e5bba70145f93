/*
 * Delivers local pushes kept in DataStore under "local-push" keys, each a JSON object with a
 * "time" in milliseconds. reloadPendingPushes and scheduleAt queue a ScheduledDeliveryTask on
 * PushService's executor. When that task runs, deliverDue broadcasts every push already due and
 * removes its key, and also delivers the nearest future push if it falls within two seconds.
 * Broadcasts are limited to this app's package.
 */
package com.fenrenix.push.service;

import android.content.Context;
import android.content.Intent;

import com.fenrenix.push.util.DataStore;
import com.fenrenix.push.util.EmptyCheck;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalPushScheduler {

	private Context context;
	private static LocalPushScheduler instance;

	private LocalPushScheduler() {
	}

	/**
	 * There is one shared instance, and each call replaces its context, so broadcasts use the most
	 * recent caller's context.
	 */
	public synchronized static LocalPushScheduler getInstance(Context context) {
		if (instance == null) {
			instance = new LocalPushScheduler();
		}
		
		instance.context = context;
		return instance;
	}

	protected void reloadPendingPushes(){
		try {
			List<String> jsons = DataStore.getValues("local-push%");
			if (EmptyCheck.isEmpty(jsons)) {
				return;
			}
			
			for (Iterator<String> iterator = jsons.iterator(); iterator
					.hasNext();) {
				String json = iterator.next();
				JSONObject jsonObject = new JSONObject(json);
				// One task is queued per stored push, and a time already past gives a negative
				// delay. A JSONException on one entry stops the remaining entries from being
				// scheduled.
				scheduleAt(jsonObject.getLong("time") - System.currentTimeMillis());
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The delay is truncated to whole seconds, so 2500 ms becomes 2 s and the task can run up to a
	 * second early.
	 */
	protected void scheduleAt(long delayMills) {
		PushService.scheduleExecutor(new ScheduledDeliveryTask(this), delayMills / 1000,
				TimeUnit.SECONDS);
	}

	/**
	 * Synchronized so overlapping scheduled runs cannot both show and remove the same push. Keys
	 * and values come from two separate reads and are matched by index, so both lists must be in
	 * the same order.
	 */
	public synchronized void deliverDue() throws JSONException {
		List<String> keys = DataStore.getKeys("local-push%");
		List<String> jsons = DataStore.getValues("local-push%");
		
		if(EmptyCheck.isEmpty(jsons)){
			return;
		}
		
		// Starts at the current epoch time, a bound so large that any future push beats it; index
		// -1 means no candidate.
		long nextDueMills = System.currentTimeMillis();
		int index = -1;

		for (int i=0; i < jsons.size(); i++) {
			String json = jsons.get(i);
			JSONObject jsonObject = new JSONObject(json);

			long when = jsonObject.getLong("time");
			// Pushes already past due are shown and removed at once; the rest compete for nearest
			// by their distance from now.
			if (when < System.currentTimeMillis()) {
				showMessage(jsonObject);
				DataStore.remove(keys.get(i));
				
			} else if (nextDueMills > Math
					.abs(when - System.currentTimeMillis())) {
				nextDueMills = Math.abs(when - System.currentTimeMillis());
				index = i;
			}
		}
		
		// 最近的一条如果在2秒内到期，也一并显示
		if(index != -1){
			JSONObject jsonObject = new JSONObject(jsons.get(index));
			// A push due 1500 ms from now is shown in this run, while one due 3000 ms from now
			// waits for its own scheduled task.
			if(Math.abs(jsonObject.optLong("time") - System.currentTimeMillis()) < 2 * 1000){
				showMessage(jsonObject);
				DataStore.remove(keys.get(index));
			}
		}
		
		
	}

	/**
	 * An action "tp" of 0 broadcasts the JSON as a message; any other value broadcasts it to be
	 * shown as a notification.
	 */
	private synchronized void showMessage(JSONObject jsonObject) {
		JSONObject actionJsonObject = jsonObject.optJSONObject("action");
		int type = actionJsonObject.optInt("tp");

		Intent intent = new Intent();
		if (type == 0) {
			intent.setAction("android.mpushservice.action.media.MESSAGE");
			intent.putExtra("message_string", jsonObject.toString());
		} else {
			intent.setAction("android.mpushservice.action.notification.SHOW");
			intent.putExtra("push_show_msg", jsonObject.toString());
		}
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

}
