/*
 * Listener that ignores every event; SmsQueryTask uses it when given null.
 */
package com.opera.max.sms;

final class NoOpListener implements EventListener {
	@Override
	public final void onEvent(SmsEvent event) { }
}
