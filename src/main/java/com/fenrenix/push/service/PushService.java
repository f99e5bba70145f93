/*
 * Long-running service that keeps the push link alive. Each start broadcasts the device id to its
 * own package as a token, queues any "service-cmd" extra for PingWorker and schedules the
 * heartbeat. Guarded by a named local socket, it then starts a PingWorker thread and a ServiceTask
 * thread. readLoop connects and reads packets until an error, then the shared scheduler runs
 * ReconnectTask ten seconds later, which starts a new ServiceTask thread.
 */
package com.fenrenix.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.LocalServerSocket;
import android.os.IBinder;

import com.fenrenix.push.util.DataStore;
import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.PreferenceStore;
import com.fenrenix.push.util.PushUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 推送服务
 */
public final class PushService extends Service {

	static String tag = PushService.class.getName();

	private static ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
	private final IBinder binder = new PushBinder(this);

	/**
	 * Capacity one; created in onCreate, before any onStartCommand offers to it.
	 */
	static BlockingQueue<String> commandQueue;

	PushConnection connection;

	/**
	 * 初始化推送
	 */
	protected static void launch(Context context) {
		DataStore.init(context);
		context.startService(new Intent(context, PushService.class));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.connection = new PushConnection(this.getApplicationContext());
		commandQueue = new LinkedBlockingQueue<String>(1);
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {

		try {
			Intent it = new Intent();
			it.setAction("android.mpushservice.action.media.TOKEN");
			it.putExtra("message_string", PushUtils.getDeviceId(getApplicationContext()));
			it.setPackage(getPackageName());
			sendBroadcast(it);
		} catch (Exception e) {
			Logger.error(tag, e.getMessage());
		}

		String cmd = null;
		// START_STICKY restarts may deliver a null intent.
		if (intent != null) {
			cmd = intent.getStringExtra("service-cmd");
		}

		try {

			if (cmd != null) {
				// offer never blocks: a command is dropped if the previous one has not been taken
				// yet.
				commandQueue.offer(cmd);
			}

			String addr = PushUtils.md5Hex(PushService.class.getPackage().getName() + PushUtils.getGatewayUrl(this.getApplicationContext()));

			PushUtils.scheduleHeartbeat(this.getApplicationContext(), connection.getHeartbeatInterval());

			// Named by an MD5 of the package name plus the gateway URL; if the name is already
			// bound, this throws IOException and skips the thread starts below.
			new LocalServerSocket(addr);

			new Thread(new PingWorker(this, connection)).start();

			// The read loop blocks while connected, so it runs on its own thread and leaves the
			// scheduler free for local pushes and reconnects.
			new Thread(new ServiceTask(this)).start();

		} catch (IOException e) {
			Logger.error(tag, "LocalServerSocket " + e.getMessage());
		} catch (Exception e) {
			Logger.error(tag, "error: " + e.getMessage());
		}

		return START_STICKY;
	}

	@Override
	public void onDestroy() {

		// 自身重启
		Intent intent = new Intent("android.intent.action.CMD");
		intent.putExtra("service-cmd", "service-relive");
		this.sendBroadcast(intent);
	}

	void readLoop(PushConnection connection) {
		if (PushUtils.isNetworkAvailable(this.getApplicationContext())) {
			try {
				connection.connect();

				DataInputStream input = new DataInputStream(connection.getInputStream());
				Logger.debug(tag, "read: " + input);

				for (;;) {
					// Each packet is a 4-byte big-endian length followed by that many bytes.
					int length = input.readInt();
					byte[] packet = readPacket(input, length);

					// Decoded only for the log; handleData gets the raw bytes.
					String str = new String(packet, "UTF-8");

					Logger.debug(tag, "onData: " + str);
					connection.handleData(packet);
				}
			} catch (Exception e) {
				// Any exception, including a dropped link, adds one to the stored line-error
				// count.
				int lineErrorCount = PreferenceStore.get("mpush_shared_line_error", 0);
				lineErrorCount++;
				PreferenceStore.put("mpush_shared_line_error", lineErrorCount);

				Logger.error(tag, "read :" + e.getMessage());
			}
		} else {
			Logger.error(tag, "Network disconnected");
		}

		// Reached after every failure and when offline, so each read loop ends by scheduling a
		// reconnect in ten seconds.
		scheduler.schedule(new ReconnectTask(this, connection), 10, TimeUnit.SECONDS);
	}

	private static byte[] readPacket(DataInputStream input, int length) throws IOException {
		if (length < 0) {
			throw new IOException("invalid packet length: " + length);
		}
		// Reads in chunks of up to 8192 bytes and presizes to min(length, 8192), so a large
		// claimed length is not allocated up front. For example, 20000 needs at least three reads
		// such as 8192 + 8192 + 3616, 0 returns an empty array, and an early end of stream throws
		// EOFException.
		byte[] buffer = new byte[8192];
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, buffer.length));
		int remaining = length;
		while (remaining > 0) {
			int n = input.read(buffer, 0, Math.min(buffer.length, remaining));
			if (n < 0) {
				throw new EOFException();
			}
			out.write(buffer, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	/**
	 * 定时任务调度
	 */
	public static void scheduleExecutor(Runnable command, long delay, TimeUnit unit) {
		// Shares the single scheduler thread with reconnects, so a slow task delays them.
		scheduler.schedule(command, delay, unit);
	}
}
