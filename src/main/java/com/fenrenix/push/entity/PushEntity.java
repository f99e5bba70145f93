/*
 * Holds the intent action strings and extra keys shared by the push code. The first four actions
 * are standard Android system broadcasts. The rest are custom actions for service commands,
 * notifications, messages, clicks and tokens, and the EXTRA keys name the values carried in those
 * intents.
 */
package com.fenrenix.push.entity;

/**
 * Push相关的Action与Extra常量
 */
public interface PushEntity {

	/**----Service CMD---**/
	public static final String ACTION_PUSH_BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";
	
	public static final String ACTION_PUSH_CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
	
	public static final String ACTION_PUSH_USER_PRESENT = "android.intent.action.USER_PRESENT";
	
	public static final String ACTION_PUSH_PACKAGE_REMOVED = "android.intent.action.PACKAGE_REMOVED";

	public static final String ACTION_PUSH_SERVICE_CMD = "android.intent.action.CMD";
	
	/**
	 * Custom actions. ACTION_PUSH_MESSAGE is also the intent PushUtils queries to find the
	 * receivers whose meta-data it reads.
	 */
	public static final String ACTION_PUSH_SHOW = "android.mpushservice.action.notification.SHOW";
	
	public static final String ACTION_PUSH_MESSAGE = "android.mpushservice.action.media.MESSAGE";
	
	public static final String ACTION_PUSH_CLICK = "android.mpushservice.action.media.CLICK";
	
	public static final String ACTION_PUSH_TOKEN = "android.mpushservice.action.media.TOKEN";
	
	/**
	 * Short keys for the intent extras that carry a push message's fields.
	 */
	public static final String EXTRA_PUSH_MESSAGE_STRING = "message_string";
	
	public static final String EXTRA_PUSH_ID = "id";
	
	public static final String EXTRA_PUSH_TITLE = "title";
	
	public static final String EXTRA_PUSH_CONTENT = "content";
	
	public static final String EXTRA_PUSH_ACTION = "action";
	
	public static final String EXTRA_PUSH_VAL = "val";
	
	public static final String EXTRA_PUSH_TP = "tp";
	
	public static final String EXTRA_PUSH_MODE = "mode";
	
	public static final String EXTRA_PUSH_EXTENTION = "ex";
}
