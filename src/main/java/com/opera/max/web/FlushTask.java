package com.opera.max.web;

import java.util.List;
import java.util.Map;

/**
 * Moves the pending records into the store's buffer and hands the new buckets to the caches.
 */
final class FlushTask implements Runnable {
	final WebDataManager manager;

	FlushTask(WebDataManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		List<TrafficRecord> records = manager.drainPendingUsage();
		if (records != null) {
			Map usage = manager.statsStore.groupByTime(records);
			WebDataManager.notifyUsage(manager, usage);
		}
	}
}
