package com.opera.max.web;

/**
 * Stores a new network state and hands it to the caches.
 */
final class StateChangeTask implements Runnable {
	final WebDataManager manager;
	final NetworkState state;

	StateChangeTask(WebDataManager manager, NetworkState state) {
		this.manager = manager;
		this.state = state;
	}

	@Override
	public final void run() {
		manager.statsStore.saveEvent(state);
		WebDataManager.notifyStateChanged(manager, state);
	}
}
