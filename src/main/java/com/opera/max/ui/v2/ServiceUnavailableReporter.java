/*
 * Runs on the main thread, posted by AppSettings when the turbo service becomes unavailable. It
 * schedules a location report.
 */
package com.opera.max.ui.v2;

import android.os.Looper;

import com.opera.max.report.LocationReporter;
import com.opera.max.report.ReportScheduler;
import com.opera.max.util.RunFrequencyLimiter;
import com.opera.max.web.NetworkStateReceiver;

final class ServiceUnavailableReporter implements Runnable {

	final AppSettings settings;

	ServiceUnavailableReporter(AppSettings settings) {

		this.settings = settings;
	}

	@Override
	public final void run() {

		NetworkStateReceiver networkStateReceiver = NetworkStateReceiver
				.getInstance(settings.context);
		// Offline devices schedule nothing.
		if (networkStateReceiver.isConnected()) {
			LocationReporter reporter = new LocationReporter(settings.context);
			final RunFrequencyLimiter limiter = RunFrequencyLimiter
					.getInstance();
			// The shared limiter decides from the "reportServiceNotAvailable" key whether enough
			// time has passed. Denied runs are dropped, not queued.
			if (limiter.shouldRunNow("reportServiceNotAvailable")) {
				// The delay of 900000 ms is 15 minutes.
				new ReportScheduler(reporter, Looper.getMainLooper())
						.postDelayed(900000L);
			}
		}
	}
}
