/*
 * Runnable that, when run, passes its TrafficCounters to the manager's statsStore.saveRecord; it
 * keeps only these two references.
 */
package com.opera.max.web;

/**
 * Stores a screen-lock record.
 */
final class CountersUpdateTask implements Runnable {
	final WebDataManager manager;
	final TrafficCounters counters;

	CountersUpdateTask(WebDataManager manager, TrafficCounters counters) {
		this.manager = manager;
		this.counters = counters;
	}

	@Override
	public final void run() {
		manager.statsStore.saveRecord(counters);
	}
}
