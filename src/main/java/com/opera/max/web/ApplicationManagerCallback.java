/*
 * Relays a blocked-apps change by notifying the manager's app listeners and then posting an
 * ApplicationsChangedEvent on the event bus.
 */
package com.opera.max.web;

import com.opera.max.util.EventBusHelper;

final class ApplicationManagerCallback implements BlockListener {
	final ApplicationManager manager;

	ApplicationManagerCallback(ApplicationManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onBlockedAppsChanged() {
		this.manager.appListeners.notifyChanged();
		EventBusHelper
				.post(new ApplicationsChangedEvent());
	}
}
