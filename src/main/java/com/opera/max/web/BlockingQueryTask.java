/*
 * Loads the filtered total for one time range from the manager's statsStore on the manager's
 * executor and hands it to a CounterSnapshot. If the thread is already interrupted, the load is
 * skipped and the snapshot stays unfilled.
 */
package com.opera.max.web;

import com.opera.max.util.TimeRange;

final class BlockingQueryTask implements Runnable {
    final WebDataManager manager;
    final CounterSnapshot snapshot;
    final TimeRange range;
    final TrafficFilter filter;

    BlockingQueryTask(WebDataManager manager, CounterSnapshot snapshot, TimeRange range, TrafficFilter filter) {
        this.manager = manager;
        this.snapshot = snapshot;
        this.range = range;
        this.filter = filter;
    }

    @Override
    public final void run() {
        if (!Thread.currentThread().isInterrupted()) {
            snapshot.setCounters(manager.statsStore.getTotal(range, filter));
        }
    }
}
