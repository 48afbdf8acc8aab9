package com.opera.max.operator.sms;

import com.opera.max.sms.SmsResult;

/**
 * Receives the outcome of a request that brings no usage.
 */
public interface ResultListener {
	void onResult(SmsResult result);
}
