/*
 * Turns telephony service-state updates into a RoamingState for RoamingStateMonitor. In service,
 * the roaming flag selects yes or no, and a ready SIM refreshes the stored subscriber ids, pushing
 * the first id to WebDataManager on the first read or, on a single-SIM device, when it changes.
 * Out of service gives unknown. Only an actual change of state updates the monitor, passes the
 * active network to the WebDataManager state tracker and posts onRoamingChanged to each registered
 * listener.
 */
package com.opera.max.web;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.opera.max.util.DeviceUtils;

import java.util.Iterator;

final class RoamingPhoneStateListener extends PhoneStateListener {
	final RoamingStateMonitor monitor;

	RoamingPhoneStateListener(RoamingStateMonitor roamingStateMonitor) {
		this.monitor = roamingStateMonitor;
	}

	@Override
	public final void onServiceStateChanged(ServiceState serviceState) {
		RoamingState roamingState;
		if (serviceState.getState() == ServiceState.STATE_IN_SERVICE) {
			if (serviceState.getRoaming())
				roamingState = RoamingState.ROAMING_YES;
			else
				roamingState = RoamingState.ROAMING_NO;

			RoamingStateMonitor simMonitor = monitor;
			if (simMonitor.telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
				String[] previousOperators = simMonitor.simOperators;
				simMonitor.simOperators = DeviceUtils.getSubscriberIds(simMonitor.appContext);
				// Single SIM unless a second id exists and is non-empty; a second entry that is
				// empty still counts as single SIM.
				boolean singleSim = !(simMonitor.simOperators.length >= 2
						&& !TextUtils.isEmpty(simMonitor.simOperators[1]));
				// The first read (previous ids null) always pushes the id. Later, a changed first
				// id is pushed only on a single-SIM device, so a dual-SIM device with a changed
				// first id pushes nothing.
				if (previousOperators == null
						|| singleSim && !TextUtils.equals(simMonitor.simOperators[0], previousOperators[0])) {
					WebDataManager.getInstance(simMonitor.appContext).setCurrentImsi(simMonitor.simOperators[0], false);
				}
			}
		} else
			roamingState = RoamingState.ROAMING_UNKNOWN;

		boolean roamingChanged = false;
		if (monitor.roamingState != roamingState) {
			monitor.roamingState = roamingState;
			roamingChanged = true;
		}
		if (roamingChanged) {
			RoamingStateMonitor roamingMonitor = monitor;
			WebDataManager appManager = WebDataManager.getInstance(roamingMonitor.appContext);
			appManager.getStateTracker().onNetworkChanged(roamingMonitor.networkMonitor.getActiveNetwork());

			// Posting rather than calling means each listener runs on its own looper, and the lock
			// is held only while posting.
			synchronized (roamingMonitor.listeners) {
				Iterator<ListenerHolder> iterator = roamingMonitor.listeners.iterator();
				while (iterator.hasNext()) {
					ListenerHolder listenerHolder = iterator.next();
					listenerHolder.handler.post(new ListenerNotifier(listenerHolder));
				}
			}

		}
	}

}
