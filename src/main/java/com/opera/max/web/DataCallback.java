package com.opera.max.web;

import android.os.Looper;

/**
 * Listener of a usage cache. A change is delivered on the main looper; repeated changes before
 * delivery are delivered once.
 */
public abstract class DataCallback implements DataChangeListener {
	private final CallbackTask task = new CallbackTask(this, Looper.getMainLooper());

	/**
	 * By default a data change is a counters change.
	 */
	@Override
	public void onDataChanged() {
		onCountersChanged();
	}

	public void onCountersChanged() {
	}

	final void onDataChanged(UsageCacheBase cache) {
		task.post();
	}
}
