/*
 * Receives the usage and result code when an SMS query finishes.
 */
package com.opera.max.sms;

public interface QueryCallback {
	void onResult(SmsUsage usage, SmsResult result);
}
