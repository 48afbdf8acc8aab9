/*
 * On each manager state change, notifies the ApplicationManager's change notifier and then queues
 * a ManagerRefreshTask through TaskRunner.
 */
package com.opera.max.web;

import com.opera.max.util.TaskRunner;

final class ManagerStateCallback implements ManagerStateListener {
	final ApplicationManager manager;

	ManagerStateCallback(ApplicationManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onChanged() {
        manager.changeNotifier.notifyChange();
        TaskRunner.execute(new ManagerRefreshTask());
	}
}
