/*
 * On shutdown, stops the periodic report alarm and saves the current network stats, but only when
 * a NetworkStats instance already exists.
 */
package com.opera.max.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StatPeriodicReportService$OnShutdownReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkStats stats = NetworkStats.getInstance();
		if (stats != null) {
			StatPeriodicReportService.cancelReports(context);
			stats.refreshNetworkType(context);
			stats.save(context);
		}
	}
}
