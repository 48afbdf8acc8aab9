package com.opera.max.web;

/**
 * Subscription of a usage cache: told when the cache's period has ended.
 */
public interface UsageFilter {
	void onFinished();
}
