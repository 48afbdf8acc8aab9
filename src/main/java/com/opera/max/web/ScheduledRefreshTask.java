package com.opera.max.web;

/**
 * Writes the store's buffer out once it is old or large enough.
 */
final class ScheduledRefreshTask implements Runnable {
	final WebDataManager manager;

	ScheduledRefreshTask(WebDataManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		manager.statsStore.flushPending(false);
	}
}
