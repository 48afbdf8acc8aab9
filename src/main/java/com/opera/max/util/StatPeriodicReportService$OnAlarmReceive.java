package com.opera.max.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The periodic alarm set by scheduleReports: starts the report service.
 */
public class StatPeriodicReportService$OnAlarmReceive extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, StatPeriodicReportService.class));
	}
}
