package com.opera.max.sms;

/**
 * Receives the manager's usage with its result. refreshed is false when only live traffic changed it.
 */
public interface SmsCallback {
	void onQueryResult(SmsUsage usage, SmsResult result, boolean refreshed);
}
