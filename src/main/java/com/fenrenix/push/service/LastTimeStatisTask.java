/*
 * Starts a location lookup; the LocationReporter passed in sends the statistics report once
 * coordinates arrive.
 */
package com.fenrenix.push.service;

import com.fenrenix.push.util.LocationHelper;

final class LastTimeStatisTask implements Runnable {

	@Override
	public void run() {
		LocationHelper.getInstance().requestLocation(PushController.appContext,
				new LocationReporter(this));

	}

}
