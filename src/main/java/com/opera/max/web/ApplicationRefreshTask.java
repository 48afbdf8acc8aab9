package com.opera.max.web;

/**
 * Runnable that calls ApplicationManager.refreshApplications for the held manager.
 */
final class ApplicationRefreshTask implements Runnable {
	final ApplicationManager manager;

	ApplicationRefreshTask(ApplicationManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
        ApplicationManager.refreshApplications(manager);
	}
}
