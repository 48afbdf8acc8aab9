/*
 * Fills a UidUsageResult with the statsStore's per-uid history for a range and filter, on the
 * manager's executor. If the running thread is already interrupted, the result is left as it was.
 */
package com.opera.max.web;

import com.opera.max.util.TimeRange;

final class IndexedQueryTask implements Runnable {
    final WebDataManager manager;
    final UidUsageResult result;
    final TimeRange range;
    final TrafficFilter filter;

    IndexedQueryTask(WebDataManager manager, UidUsageResult result, TimeRange range, TrafficFilter filter) {
        this.manager = manager;
        this.result = result;
        this.range = range;
        this.filter = filter;
    }

    @Override
    public final void run() {
        if (!Thread.currentThread().isInterrupted()) {
            result.setUsage(manager.statsStore.openHistory(range, filter));
        }
    }
}
