package com.fenrenix.push.service;

/**
 * Scheduled by readLoop 10 seconds after a read loop ends; it starts the next one.
 */
class ReconnectTask implements Runnable {
	final PushConnection connection;
	final PushService service;

	ReconnectTask(PushService service, PushConnection connection) {
		this.service = service;
		this.connection = connection;
	}

	@Override
	public void run() {
		// A new read loop gets its own thread, as in PushService.onStartCommand.
		new Thread(new ServiceTask(service)).start();
	}

}
