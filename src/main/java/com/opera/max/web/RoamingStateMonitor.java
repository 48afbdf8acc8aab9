/*
 * Process-wide singleton that registers a telephony service-state listener once and keeps the
 * latest RoamingState and subscriber ids, both written by RoamingPhoneStateListener. Listeners are
 * wrapped in ListenerHolder so that each one is notified on the looper of the thread that added
 * it.
 */
package com.opera.max.web;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RoamingStateMonitor {
	private static RoamingStateMonitor instance;
	final Context appContext;
	final NetworkStateReceiver networkMonitor;
	final List listeners = new ArrayList();
	final TelephonyManager telephonyManager;
	/**
	 * Volatile so readers such as NetworkTrafficMonitor see the latest value without locking;
	 * unknown until the first in-service report.
	 */
	volatile RoamingState roamingState = RoamingState.ROAMING_UNKNOWN;
	/**
	 * Subscriber ids from the last ready-SIM report; null until then, which makes the first report
	 * push the id.
	 */
	String[] simOperators;

	private RoamingStateMonitor(Context context) {
		this.appContext = context.getApplicationContext();
		this.networkMonitor = NetworkStateReceiver.getInstance(context);
		this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		PhoneStateListener phoneStateListener = new RoamingPhoneStateListener(this);
		this.telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE);
	}

	/**
	 * Synchronized so concurrent first calls create only one instance; context arguments passed
	 * after that are not used.
	 */
	public static synchronized RoamingStateMonitor getInstance(Context context) {
		if (instance == null) {
			instance = new RoamingStateMonitor(context);
		}
		return instance;
	}

	public final void addListener(RoamingListener listener) {
		synchronized (listeners) {
			listeners.add(new ListenerHolder(listener));
		}
	}

	/**
	 * Matches by identity and removes only the first matching holder, so a listener added twice
	 * must be removed twice.
	 */
	public final void removeListener(RoamingListener listener) {
		synchronized (listeners) {
			for (Iterator<ListenerHolder> iterator = listeners.iterator(); iterator.hasNext();) {
				ListenerHolder listenerHolder = iterator.next();
				if (listenerHolder.listener == listener) {
					iterator.remove();
					break;
				}
			}
		}
	}

}
