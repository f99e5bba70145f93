/*
 * Acts on the user's choice in the update dialog. On update it opens the download url with an
 * ACTION_VIEW intent started from the checking activity; cancel does nothing.
 */
package com.fenrenix.push.service;

import android.content.Intent;
import android.net.Uri;

import com.fenrenix.push.util.UpdateCallback;

class UpdateDialogListener implements UpdateCallback {

	final UpdateCheckCallback updateCheckCallback;
	final String url;

	UpdateDialogListener(UpdateCheckCallback updateCheckCallback, String url) {
		this.updateCheckCallback = updateCheckCallback;
		this.url = url;
	}

	@Override
	public void onUpdate() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		updateCheckCallback.activity.startActivity(intent);
	}

	@Override
	public void onCancel() {

	}

}
