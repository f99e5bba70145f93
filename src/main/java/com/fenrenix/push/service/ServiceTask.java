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
		// This runs one processing pass on the service's current connection.
		service.process(service.connection);
	}
}
