package com.opera.max.web;

/**
 * Runnable that refreshes the held manager's pending packages.
 */
final class ApplicationRefreshTask implements Runnable {
	final ApplicationManager manager;

	ApplicationRefreshTask(ApplicationManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
        manager.refreshPendingPackages();
	}
}
