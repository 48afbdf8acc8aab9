package com.opera.max.web;

/**
 * Writes the store's buffer out now.
 */
final class RefreshTask implements Runnable {
	final WebDataManager manager;

	RefreshTask(WebDataManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		manager.statsStore.flushPending(true);
	}
}
