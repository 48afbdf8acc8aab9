/*
 * Each schedule call builds a new scheduler and posts it on the main looper after INTERVAL_MS;
 * each run calls refresh and then reposts itself, so one schedule call starts a chain that repeats
 * every minute.
 */
package com.opera.max.web;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Once a minute has the usage manager write out what its store buffers.
 */
final class DataUsageMaintenanceScheduler implements Runnable {
	static final long INTERVAL_MS = 60000L;
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private DataUsageMaintenanceScheduler(Context context) {
		// The application context is kept, so the repeating chain holds on to no activity.
		this.context = context.getApplicationContext();
	}

	static void schedule(Context context) {
		DataUsageMaintenanceScheduler scheduler = new DataUsageMaintenanceScheduler(context);
		scheduler.handler.postDelayed(scheduler, INTERVAL_MS);
	}

	@Override
	public final void run() {
		WebDataManager.getInstance(context).refresh();
		handler.postDelayed(this, INTERVAL_MS);
	}
}
