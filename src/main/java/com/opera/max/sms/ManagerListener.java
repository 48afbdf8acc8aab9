/*
 * Stores each event as SmsManager2's state, which isBusy reads. An event that is not an SmsState
 * throws ClassCastException.
 */
package com.opera.max.sms;

import com.opera.max.operator.sms.SmsState;

final class ManagerListener implements EventListener {
	final SmsManager2 manager;

	ManagerListener(SmsManager2 mgr) {
		manager = mgr;
	}

	@Override
	public final void onEvent(SmsEvent event) {
		manager.state = (SmsState)event;
	}
}
