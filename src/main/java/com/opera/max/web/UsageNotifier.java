package com.opera.max.web;

import java.util.ArrayList;
import java.util.List;

/**
 * Says whether an app may use mobile data, and tells its listeners when that may have changed.
 */
public final class UsageNotifier {
	private static UsageNotifier instance;

	public final Hub hub = new Hub();

	public static synchronized UsageNotifier getInstance() {
		if (instance == null) {
			instance = new UsageNotifier();
		}
		return instance;
	}

	/**
	 * appId is the id the app manager knows the app by; an unknown app may use data.
	 */
	public final boolean isUsageAllowed(int appId) {
		AppNode app = ApplicationManager.getInstance().getApp(appId);
		return app == null || !app.isBlocked(NetworkType2.MOBILE);
	}

	public final void notifyUsageChanged() {
		hub.dispatch();
	}

	public static final class Hub {
		private final List<UsageListener> listeners = new ArrayList<UsageListener>();

		public final synchronized void addListener(UsageListener listener) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}

		public final synchronized void removeListener(UsageListener listener) {
			listeners.remove(listener);
		}

		final void dispatch() {
			List<UsageListener> copy;
			synchronized (this) {
				copy = new ArrayList<UsageListener>(listeners);
			}
			for (UsageListener listener : copy) {
				listener.onUsageChanged();
			}
		}
	}
}
