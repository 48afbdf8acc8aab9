/*
 * Receives SmsEvent values from a query task's notifyListener.
 */
package com.opera.max.sms;

public interface EventListener {
	void onEvent(SmsEvent event);
}
