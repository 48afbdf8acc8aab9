/*
 * Schedules an inexact repeating alarm every three hours, whose receiver leads to this
 * IntentService, and cancels that alarm. scheduleReports and cancelReports build the same
 * PendingIntent so one can find what the other made. onHandleIntent refreshes and saves the
 * network stats, except in dev builds.
 */
package com.opera.max.util;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.opera.max.vpn.BoostConfig;
import com.opera.max.web.WebDataManager;

public class StatPeriodicReportService extends IntentService {
	private static final int REPORT_PERIOD_HOURS = 3;
	/**
	 * Three hours, 10,800,000 ms, computed in int arithmetic without overflow.
	 */
	private static final long REPORT_PERIOD_MILLIS = REPORT_PERIOD_HOURS * (60 * 60 * 1000);

	public static void scheduleReports(Context context) {
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent(context, StatPeriodicReportService$OnAlarmReceive.class);
		// Same request code and intent as cancelReports; FLAG_UPDATE_CURRENT reuses an existing
		// PendingIntent instead of adding a second one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// The first report comes one full period after scheduling, not immediately.
		long firstReportTime = TimeRange.now() + REPORT_PERIOD_MILLIS;

		// RTC_WAKEUP wakes the device; an inexact repeat lets the system batch the alarm with
		// others.
		am.setInexactRepeating(AlarmManager.RTC_WAKEUP, firstReportTime, REPORT_PERIOD_MILLIS, pendingIntent);
	}

	public static void cancelReports(Context context) {
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent(context, StatPeriodicReportService$OnAlarmReceive.class);
		// FLAG_NO_CREATE returns null when nothing was scheduled, so cancelling then does nothing.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
		if(pendingIntent != null) {
			am.cancel(pendingIntent);
			pendingIntent.cancel();
		}
	}

	public StatPeriodicReportService() {
		super(StatPeriodicReportService.class.getName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		BoostConfig config = BoostConfig.getInstance();
		// Skips the work when there is no config or the build is a dev build.
		if (config != null && !config.devBuild) {
			WebDataManager.getInstance(this);
			NetworkStats stats = NetworkStats.getOrCreate(this);
			stats.refreshNetworkType(this);
			if (!stats.hasRecords()) {
			}
			stats.save(this);
		}
	}
}
