/*
 * Turns the version-check response into an update dialog. It parses ct, force, memo, url and ver
 * from the JSON, then shows the dialog on the activity's UI thread. The dialog's listener opens
 * the download url; JSON that cannot be parsed is routed to requestError and only logged.
 */
package com.fenrenix.push.service;

import android.app.Activity;

import com.fenrenix.push.net.HttpCallback;
import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.PushUtils;
import com.fenrenix.push.util.UpdateDialog;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdateCheckCallback implements HttpCallback {

	final Activity activity;

	UpdateCheckCallback(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void requestSuccess(String response) {
		try {
			JSONObject app = new JSONObject(response);
			// The opt getters return 0, false or an empty string for missing fields instead of
			// throwing.
			final long createTime = app.optLong("ct");
			final boolean force = app.optBoolean("force");
			final String memo = app.optString("memo");
			final String url = app.optString("url");
			final int ver = app.optInt("ver");

			// The dialog is shown on the activity's UI thread, so the callback thread is not kept.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					// The message puts the version, the date as yyyy-MM-dd and the memo on
					// separate lines, and the third argument is !force.
					UpdateDialog.showUpdateDialog(activity, "更新版本：v" + ver
							+ "\n" + "更新日期：" + PushUtils.formatDate(createTime, new SimpleDateFormat("yyyy-MM-dd")) + "\n" + memo,
							!force, new UpdateDialogListener(UpdateCheckCallback.this, url));
				}
			});

		} catch (JSONException e) {
			// Status -1 marks a local parse failure rather than an HTTP status.
			requestError(-1, e);
		}
	}

	@Override
	public void requestError(int status, Exception ex) {
		Logger.error(PushController.TAG, ex.getMessage());
	}

}
