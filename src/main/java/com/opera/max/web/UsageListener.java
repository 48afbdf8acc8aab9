package com.opera.max.web;

/**
 * Told when the apps allowed to use mobile data may have changed.
 */
public interface UsageListener {
	void onUsageChanged();
}
