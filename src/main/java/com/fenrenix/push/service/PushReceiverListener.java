/*
 * Callback the SDK calls with a push's title, content and extra key-value fields.
 */
package com.fenrenix.push.service;

import android.content.Context;

import java.util.HashMap;

/**
 * 推送消息回调，返回true时不再通知后面的监听器
 */
public interface PushReceiverListener {

	public boolean onMessage(Context context, String title, String content, HashMap<String, String> ex);

}
