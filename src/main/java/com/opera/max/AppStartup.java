package com.opera.max;

import android.content.Context;

import com.opera.max.util.StatPeriodicReportService;
import com.opera.max.util.StatisticsReporter;
import com.opera.max.web.SleepModeManager;
import com.opera.max.web.WebDataManager;

/**
 * What the process sets going at start, after the settings are loaded.
 */
final class AppStartup {

    static void init() {
        StatisticsReporter.initTracker();
    }

    /**
     * Brings up the usage data (on this, the main thread, as its monitors need a looper), arms the
     * sleep-mode schedule and the periodic statistics reports.
     */
    static void start() {
        Context context = BoostApplication.getAppContext();
        WebDataManager.initialize(context);
        SleepModeManager.getInstance();
        StatPeriodicReportService.scheduleReports(context);
    }
}
