package com.fenrenix.push.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.fenrenix.push.util.Logger;

/**
 * <p>
 * Description: 消息通知
 * </p>
 */

public class PushNotifier {
	private static PushNotifier instance = null;
	
	private static NotificationManager notificationManager;

	private static int lastNotificationId;

	private PushNotifier() {
	}

	/**
	 * 获得消息通知实例
	 * @return PushNotifier
	 */
	public static synchronized PushNotifier getInstance() {
		if (instance == null) {
			instance = new PushNotifier();
		}
		return instance;
	}
	
	/**
	 * 通知栏
	 * 
	 * @param context
	 * @param customReceiver
	 */
	public void show(Context context, String title, String content, Intent gotoIntent, String notificationStyle, Intent customReceiver) {
		// The manager is cached in a static field, so only the first caller's context is used to
		// look it up.
		if (notificationManager == null) {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		// One timestamp feeds the notification time, and the PendingIntent request code and the
		// notify id come from it. For example, 1700000000123 % 100000000 = 123. A second
		// notification in the same millisecond takes the next id, so it does not replace the first.
		long notificationTime = System.currentTimeMillis();
		int notificationId = (int) (notificationTime % 100000000);
		notificationId = lastNotificationId = Math.max(notificationId, lastNotificationId + 1);
		PushNotificationBuilder.setNotificationTitle(title);
		PushNotificationBuilder.setNotificationText(content);
		PushNotificationBuilder.setNotificationTime(notificationTime);

		// A null result means the style could not be built, so nothing is posted.
		Notification notification = PushNotificationBuilder.construct(context, notificationStyle);
		if (notification == null)
			return;

		PendingIntent mPendingIntent = null;
		if (gotoIntent != null) {
			
			// Each notification has its own request code, so each gets its own PendingIntent.
			// FLAG_CANCEL_CURRENT replaces any earlier one that has the same code.
			mPendingIntent = PendingIntent.getActivity(context, notificationId, gotoIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			
		} else if (customReceiver != null) {
			mPendingIntent = PendingIntent.getBroadcast(context, notificationId, customReceiver, PendingIntent.FLAG_CANCEL_CURRENT);
			
		} else {
			Logger.error(PushNotifier.class.getName(), "通知异常");
			return;
		}

		// setLatestEventInfo is used only when the builder set no custom view. A custom view keeps
		// its layout and only gets the click intent.
		if (notification.contentView == null) {
			notification.setLatestEventInfo(context, title, content, mPendingIntent);
		} else {
			notification.contentIntent = mPendingIntent;
		}

		// This uses the same id as the request code.
		notificationManager.notify(notificationId, notification);
	}
}
