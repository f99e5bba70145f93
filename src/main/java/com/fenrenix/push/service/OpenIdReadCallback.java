/*
 * Handles the reply to the opened-message report. On success it stamps "statis-openId-lastTime"
 * for the next isTimeToRequest check and deletes the stored open ids so they are not sent again.
 * On failure the ids stay stored and only a log line is written.
 */
package com.fenrenix.push.service;

import com.fenrenix.push.net.HttpCallback;
import com.fenrenix.push.util.DataStore;
import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.PreferenceStore;

class OpenIdReadCallback implements HttpCallback {

	final OpenIdReadTask openIdTask;

	OpenIdReadCallback(OpenIdReadTask openIdTask) {
		this.openIdTask = openIdTask;
	}

	@Override
	public void requestSuccess(String response) {
		// 保存上报的时间
		
		PreferenceStore
				.put("statis-openId-lastTime",
						System.currentTimeMillis());
		// 成功发送请求后，清空打开的消息id
		DataStore.remove("mpush_open_id");
	}

	@Override
	public void requestError(int status, Exception ex) {
		Logger.error(PushController.TAG, ex.getMessage());
	}

}
