package com.opera.max;

import android.content.Context;

import com.opera.max.util.StatPeriodicReportService;
import com.opera.max.util.StatisticsReporter;
import com.opera.max.web.SleepModeManager;

/**
 * What the process sets going at start, after the settings are loaded.
 */
final class AppStartup {

    static void init() {
        StatisticsReporter.initTracker();
    }

    /**
     * Arms the sleep-mode schedule and the periodic statistics reports.
     */
    static void start() {
        Context context = BoostApplication.getAppContext();
        SleepModeManager.getInstance();
        StatPeriodicReportService.scheduleReports(context);
    }
}
