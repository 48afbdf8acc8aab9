/*
 * Copies the statsStore's snapshot history for a range and filter into a UsageHistoryCache, on the
 * manager's executor. A thread already interrupted skips the copy and leaves the cache as it was.
 */
package com.opera.max.web;

import com.opera.max.util.TimeRange;

final class RangeQueryTask implements Runnable {
    final WebDataManager manager;
    final UsageHistoryCache cache;
    final TimeRange range;
    final TrafficFilter filter;

    RangeQueryTask(WebDataManager manager, UsageHistoryCache cache, TimeRange range, TrafficFilter filter) {
        this.manager = manager;
        this.cache = cache;
        this.range = range;
        this.filter = filter;
    }

    @Override
    public final void run() {
        if (!Thread.currentThread().isInterrupted()) {
            cache.copyFrom(manager.statsStore.openSnapshotHistory(range, filter));
        }
    }
}
