/*
 * Runs on its own thread, taking commands from PushService's shared queue and sending a ping for
 * each "service-ping"; other commands are taken and dropped.
 */
package com.fenrenix.push.service;

import com.fenrenix.push.util.Logger;

class PingWorker implements Runnable {
	private PushConnection connection;
	final PushService service;

	public PingWorker(PushService pushService, PushConnection connection) {
		service = pushService;

		this.connection = connection;
	}

	@Override
	public void run() {
		for (; ;) {
			try {
				String cmd = PushService.commandQueue.take();

				if ("service-ping".equals(cmd)) {
					this.connection.ping();
				}
			} catch (InterruptedException e) {
				Logger.error(PushService.tag, e.getMessage());
				return;
			}
		}
	}
}
