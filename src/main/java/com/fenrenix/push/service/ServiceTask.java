package com.fenrenix.push.service;

/**
 * <p>
 * Description: 服务任务
 * </p>
 */
class ServiceTask implements Runnable {
	final PushService service;

	ServiceTask(PushService pushService) {
		service = pushService;
	}

	@Override
	public void run() {
		// Runs the read loop on the service's current connection until it drops.
		service.readLoop(service.connection);
	}
}
