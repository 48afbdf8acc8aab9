/*
 * Splits the filtered usage in a range into records of the given period type via the statsStore,
 * and loads them into a ListSnapshot on the manager's executor. An interrupted thread skips the
 * load, so the snapshot stays unloaded.
 */
package com.opera.max.web;

import com.opera.max.util.TimeRange;

final class MapQueryTask implements Runnable {
    final WebDataManager manager;
    final ListSnapshot snapshot;
    final TimeRange range;
    final PeriodType period;
    final TrafficFilter filter;

    MapQueryTask(WebDataManager manager, ListSnapshot snapshot, TimeRange range, PeriodType period, TrafficFilter filter) {
        this.manager = manager;
        this.snapshot = snapshot;
        this.range = range;
        this.period = period;
        this.filter = filter;
    }

    @Override
    public final void run() {
        if (!Thread.currentThread().isInterrupted()) {
            snapshot.setItems(manager.statsStore.splitByPeriod(range, period, filter));
        }
    }
}
