/*
 * Copies per-app usage for a range and filter from the statsStore into an AppUsageCache, passing
 * includeCurrent through to openUsage. It runs on the manager's executor, and an interrupted
 * thread skips the copy.
 */
package com.opera.max.web;

import com.opera.max.util.TimeRange;

final class SeriesQueryTask implements Runnable {
    final WebDataManager manager;
    final AppUsageCache cache;
    final TimeRange range;
    final TrafficFilter filter;
    final boolean includeCurrent;

    SeriesQueryTask(WebDataManager manager, AppUsageCache cache, TimeRange range, TrafficFilter filter, boolean includeCurrent) {
        this.manager = manager;
        this.cache = cache;
        this.range = range;
        this.filter = filter;
        this.includeCurrent = includeCurrent;
    }

    @Override
    public final void run() {
        if (!Thread.currentThread().isInterrupted()) {
            cache.copyFrom(manager.statsStore.openUsage(range, filter, includeCurrent));
        }
    }
}
