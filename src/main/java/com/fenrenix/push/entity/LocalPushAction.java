package com.fenrenix.push.entity;

/**
 * 本地通知的动作：val 动作值，tp 类型（0 消息，其它为通知），mode 通知方式
 */
public class LocalPushAction {

	public String val;

	/**
	 * 0 is a message handed to listeners; any other value is a notification.
	 */
	public int tp;

	public Mode mode;

	public static class Mode {
		// 常驻通知栏
		public boolean isNoDelete;
		// 唤醒手机
		public boolean isWakeUp;
		// 振动
		public boolean isVibration;
		// 声音
		public boolean isBell;
	}
}
