package com.opera.max.web;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Caches that receive new usage and network states as they are recorded. Callers hold the
 * manager's cache lock.
 */
final class UsageCacheRegistry {
	private final List<UsageCacheBase> caches = new ArrayList<UsageCacheBase>();

	void register(UsageCacheBase cache, DataCallback callback) {
		cache.setListener(callback);
		caches.add(cache);
	}

	/**
	 * Unregisters the cache; true when it was registered.
	 */
	boolean isReady(UsageCacheBase cache) {
		return caches.remove(cache);
	}

	void dispatchState(NetworkState state) {
		for (UsageCacheBase cache : caches) {
			cache.onEvent(state);
		}
	}

	void dispatchUsage(Map usage) {
		for (UsageCacheBase cache : caches) {
			cache.mergeUsage(usage);
		}
	}
}
