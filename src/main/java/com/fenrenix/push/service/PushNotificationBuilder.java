/*
 * Builds the notification for a push message from one shared builder. An app registers a
 * configured instance with setBuilder, or the static title, text and time setters create a plain
 * one on first use; construct reads that instance. A layout id of 0 or less gives a standard
 * notification with the system default icon, while a positive id fills a RemoteViews layout with
 * icon, title, text and time.
 */
package com.fenrenix.push.service;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.RemoteViews;

import com.fenrenix.push.util.EmptyCheck;
import com.fenrenix.push.util.PushUtils;

import java.text.SimpleDateFormat;

/*
 * 通知栏
 */
public class PushNotificationBuilder {
	// 消息显示布局
	protected int mLayoutId;
	// 布局icon
	protected int mLayoutIconId;
	// 布局标题
	protected int mLayoutTitleId;
	/**
	 * View id in the custom layout that receives the message text.
	 */
	protected int mLayoutTextId;
	// 布局时间
	protected int mLayoutTimeId;
	// 状态栏icon
	protected int mStatusbarIcon;
	// 布局icon
	protected int mDrawableIcon;
	// 布局标题
	protected String mNotificationTitle;
	/**
	 * Message text; joined with the title into the ticker and shown in the text view.
	 */
	protected String mNotificationText;
	// 布局时间
	protected long mNotificationTime;
	// 消息提示声音
	protected Uri mNotificationsound;
	// 消息振动设置
	protected long[] mVibratePattern;
	// 消息通知方式
	protected int mNotificationDefaults;
	/**
	 * ORed into the notification flags; any value of 1 or more also turns on a green light.
	 */
	protected int mNotificationFlags;

	/**
	 * The instance construct reads; the instance setters only matter on the object registered
	 * here.
	 */
	private static PushNotificationBuilder builder = null;

	public PushNotificationBuilder() {
	}

	/*
	 * 消息显示布局
	 * layoutId : 布局ID
	 * layoutIconId : 布局icon ID
	 * layoutTitleId : 布局标题ID
	 * layoutTextId : 布局消息内容ID
	 * layoutTimeId : 布局时间ID
	 */
	public PushNotificationBuilder(int layoutId, int layoutIconId, int layoutTitleId, int layoutTextId, int layoutTimeId) {
		this.mLayoutId = layoutId;
		this.mLayoutIconId = layoutIconId;
		this.mLayoutTitleId = layoutTitleId;
		this.mLayoutTextId = layoutTextId;
		this.mLayoutTimeId = layoutTimeId;
	}

	protected static void setBuilder(PushNotificationBuilder _builder) {
		builder = _builder;
	}

	/*
	 * 状态栏icon
	 * statusbarIcon : 状态栏icon ID
	 */
	public void setStatusbarIcon(int statusbarIcon) {
		this.mStatusbarIcon = statusbarIcon;
	}

	/*
	 * 布局icon
	 * layoutDrawable : 布局icon ID
	 */
	public void setLayoutDrawable(int layoutDrawable) {
		this.mDrawableIcon = layoutDrawable;
	}

	/*
	 * 布局标题
	 * notificationTitle : 布局标题
	 */
	protected static void setNotificationTitle(String notificationTitle) {
		// A lazily created builder has layout id 0, so construct takes the standard path.
		if (builder == null) {
			builder = new PushNotificationBuilder();
		}
		builder.mNotificationTitle = notificationTitle;
	}

	/*
	 * 布局消息内容
	 * notificationText : 布局消息内容
	 */
	protected static void setNotificationText(String notificationText) {
		if (builder == null) {
			builder = new PushNotificationBuilder();
		}
		builder.mNotificationText = notificationText;
	}

	/*
	 * 布局时间
	 * notificationTime : 布局时间
	 */
	protected static void setNotificationTime(long notificationTime) {
		if (builder == null) {
			builder = new PushNotificationBuilder();
		}
		builder.mNotificationTime = notificationTime;
	}

	/*
	 * 通知设置
	 * notificationFlags : 通知设置
	 */
	public void setNotificationFlags(int notificationFlags) {
		this.mNotificationFlags = notificationFlags;
	}

	/*
	 * 消息通知模式
	 * notificationDefaults : 消息通知模式
	 */
	public void setNotificationDefaults(int notificationDefaults) {
		this.mNotificationDefaults = notificationDefaults;
	}

	/*
	 * 通知声音
	 * uri : 声音路径地址
	 */
	public void setNotificationSound(Uri uri) {
		this.mNotificationsound = uri;
	}

	/*
	 * 消息振动设置
	 * longs : 消息振动设置
	 */
	public void setNotificationVibrate(long[] longs) {
		this.mVibratePattern = longs;
	}

	/**
	 * notificationSet holds '0'/'1' switches and needs at least four characters. Index 0 '0' means
	 * auto-cancel, and anything else makes it ongoing too; index 1 '1' broadcasts a wake-up
	 * command. In the standard path, index 2 '1' vibrates and index 3 '1' plays the default sound.
	 * Example: "0110" gives a silent, vibrating, auto-cancel notification plus the wake-up
	 * broadcast. Returns null when no builder is set.
	 */
	protected static Notification construct(Context context, String notificationSet) {
		Notification notification = null;

		if (null == builder)
			return notification;
		
		if (builder.mLayoutId <= 0) {
			notification = new Notification();

			notification.icon = android.R.drawable.sym_def_app_icon;
			notification.tickerText = builder.mNotificationTitle + "：" + builder.mNotificationText;
			notification.when = builder.mNotificationTime;
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;

			// 默认声音
			if (notificationSet.charAt(3) == '1') {
				notification.defaults |= Notification.DEFAULT_SOUND;
			}

			// 消息振动设置
			if (notificationSet.charAt(2) == '1') {
				notification.defaults |= Notification.DEFAULT_VIBRATE;
				// Wait 0 ms, vibrate 100 ms, pause 200 ms, vibrate 300 ms.
				notification.vibrate = new long[] { 0, 100, 200, 300 };
			}

			// 发送唤醒命令
			if (notificationSet.charAt(1) == '1') {
				Intent intent = new Intent("android.intent.action.CMD");
				intent.putExtra("service-cmd", "service-wake-up");
				// Sent while building, whether or not the notification is ever shown.
				context.sendBroadcast(intent);
			}

			// 是否常驻通知栏
			if (notificationSet.charAt(0) == '0') {
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
			} else {
				notification.flags |= (Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL);
			}
		} else {
			// This path ignores indices 2 and 3 of notificationSet; sound and vibration come from
			// the builder's fields instead.
			notification = new Notification(builder.mStatusbarIcon, builder.mNotificationTitle + "：" + builder.mNotificationText, builder.mNotificationTime);

			// 闪光灯
			if (builder.mNotificationFlags >= 1) {
				// Green light, 300 ms on and 1000 ms off.
				notification.ledARGB = Color.GREEN;
				notification.ledOnMS = 300;
				notification.ledOffMS = 1000;
				notification.flags |= builder.mNotificationFlags;
			}

			// 消息通知模式
			if (builder.mNotificationDefaults > 0) {
				notification.defaults |= builder.mNotificationDefaults;
				// Falls back to the same default pattern as the standard path.
				notification.vibrate = builder.mVibratePattern != null ? builder.mVibratePattern : new long[] { 0, 100, 200, 300 };
			}

			// 声音路径
			if (!EmptyCheck.isEmpty(builder.mNotificationsound)) {
				notification.sound = builder.mNotificationsound;
			}

			// 发送唤醒命令
			if (notificationSet.charAt(1) == '1') {
				Intent intent = new Intent("android.intent.action.CMD");
				intent.putExtra("service-cmd", "service-wake-up");
				context.sendBroadcast(intent);
			}

			// 是否常驻通知栏
			if (notificationSet.charAt(0) == '0') {
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
			} else {
				notification.flags |= (Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL);
			}

			RemoteViews contentView = new RemoteViews(context.getPackageName(), builder.mLayoutId);

			contentView.setImageViewResource(builder.mLayoutIconId, builder.mDrawableIcon);

			contentView.setTextViewText(builder.mLayoutTitleId, builder.mNotificationTitle);

			contentView.setTextViewText(builder.mLayoutTextId, builder.mNotificationText);

			// Time of day only, in 24-hour form, e.g. 14:05.
			contentView.setTextViewText(builder.mLayoutTimeId, PushUtils.formatDate(builder.mNotificationTime, new SimpleDateFormat("HH:mm")));

			notification.contentView = contentView;
		}

		return notification;
	}
}
