/*
 * Copies the statsStore's buckets for a range, with no filter, into an ItemListCache on the
 * manager's executor. An interrupted thread skips the copy.
 */
package com.opera.max.web;

import com.opera.max.util.TimeRange;

final class SnapshotTask implements Runnable {
    final WebDataManager manager;
    final ItemListCache cache;
    final TimeRange range;

    SnapshotTask(WebDataManager manager, ItemListCache cache, TimeRange range) {
        this.manager = manager;
        this.cache = cache;
        this.range = range;
    }

    @Override
    public final void run() {
        if (!Thread.currentThread().isInterrupted()) {
            cache.copyFrom(manager.statsStore.openBuckets(range));
        }
    }
}
