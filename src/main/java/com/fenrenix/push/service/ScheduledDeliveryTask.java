/*
 * Executor task that runs LocalPushScheduler.deliverDue, printing the JSONException from a
 * malformed stored push so the scheduled run ends without rethrowing.
 */
package com.fenrenix.push.service;

import org.json.JSONException;

class ScheduledDeliveryTask implements Runnable {

	final LocalPushScheduler scheduler;

	ScheduledDeliveryTask(LocalPushScheduler scheduler) {
		this.scheduler = scheduler;
	}

	@Override
	public void run() {
		try {
			scheduler.deliverDue();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
