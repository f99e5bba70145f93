/*
 * Uploads crash files whose names are stored under "mpush_crash" as an "@"-separated list, one
 * HTTP upload per file from a directory on external storage. Each upload gets a
 * CrashReportCallback that appends the file name to sentCrashes or failedCrashes. After the loop
 * the failed names replace the stored list and the sent files are deleted.
 */
package com.fenrenix.push.service;

import android.os.Environment;

import com.fenrenix.push.net.HttpRequest;
import com.fenrenix.push.util.DataStore;
import com.fenrenix.push.util.EmptyCheck;
import com.fenrenix.push.util.PushUtils;

import java.io.File;

final class CrashReportTask implements Runnable {
	
	/**
	 * Both buffers are filled by the callbacks and read after the upload loop; StringBuffer
	 * synchronizes its appends.
	 */
	final StringBuffer sentCrashes;
	final StringBuffer failedCrashes;

	CrashReportTask(StringBuffer sentCrashes,StringBuffer failedCrashes) {
		this.sentCrashes = sentCrashes;
		this.failedCrashes = failedCrashes;
	}

	@Override
	public void run() {
		// 获取未上报的crash文件名
		String crashString = DataStore.get("mpush_crash");

		if (!EmptyCheck.isEmpty(crashString)) {
			String path = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/.mpushcrash/";

			// 版本号+设备id+crash，上传
			int appVersionCode = PushUtils.getVersionCode(PushController.appContext);

			String[] crashes = crashString.split("@");
			for (int i = 0; i < crashes.length; i++) {

				String url = String.format("/api/statis/err/%s/%s",
						PushUtils.getDeviceId(PushController.appContext),
						DataStore.get("MPUSH_APPID"));
				HttpRequest httpRequest = new HttpRequest(url, null,
						new CrashReportCallback(this,crashes, i));
				// The app version code goes with the file path as the second argument.
				httpRequest.uploadFile(path + crashes[i], appVersionCode + "");

			}
			DataStore.put("mpush_crash", failedCrashes.toString());

			// 删除已上报成功的crash文件
			String[] fileNameStrings = sentCrashes.toString().split("@");
			for (String fileName : fileNameStrings) {

				File file = new File(path + fileName);
				file.delete();

			}
		}
	}

}
