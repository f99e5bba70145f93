package com.fenrenix.push.service;

import android.app.Activity;
import android.os.Looper;

import com.fenrenix.push.net.HttpCallback;
import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.PushUtils;
import com.fenrenix.push.util.UpdateDialog;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the version response and shows the update dialog; unforced updates can be cancelled.
 */
final class UpdateCheckCallback implements HttpCallback {

	final Activity activity;

	UpdateCheckCallback(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void requestSuccess(String response) {
		try {
			JSONObject app = new JSONObject(response);
			app.optString("_id");
			app.optString("app");
			long createTime = app.optLong("ct");
			boolean force = app.optBoolean("force");
			String memo = app.optString("memo");
			app.optString("os");
			final String url = app.optString("url");
			int ver = app.optInt("ver");

			// Looper.prepare lets the dialog be created on the callback thread; loop blocks that
			// thread, and a second prepare on the same thread throws.
			Looper.prepare();
			UpdateDialog.showUpdateDialog(activity, "更新版本：v" + ver
					+ "\n" + "更新日期：" + PushUtils.formatDate(createTime, new SimpleDateFormat("yyyy-MM-dd")) + "\n" + memo,
					!force, new UpdateDialogListener(this, url));
			Looper.loop();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void requestError(int status, Exception ex) {
		Logger.error(PushController.TAG, ex.getMessage());
	}

}
