/*
 * While running, switches the traffic policy to MANAGED and listens to network, roaming and screen
 * monitors. Each relevant event goes through handleNetworkChange, which starts a TrafficSampleTask
 * for the outgoing network and roaming state, adopts the new ones and reposts a poll. stop flushes
 * a last sample with a null network, restores AUTO mode, unregisters the listeners and cancels the
 * poll. start must come before events, because listeners are only registered there.
 */
package com.opera.max.web;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.SparseArray;

import com.opera.max.c.ScreenStateMonitor;
import com.opera.max.c.TrafficEventListener;
import com.opera.max.vpn.NetworkTypeChecker;

public class NetworkTrafficMonitor
		implements TrafficEventListener, TrafficStateListener, RoamingListener {

	static long lastRxBytes;
	static long lastTxBytes;
	/**
	 * Poll delay while on a mobile network type: 30000 ms, i.e. 30 s.
	 */
	private static int shortPollInterval = 30000;
	/**
	 * Poll delay for any other network type: 90000 ms, i.e. 90 s.
	 */
	private static int longPollInterval = 90000;

	final Context appContext;
	final TrafficPolicyManager appManager;
	final NetworkMonitor networkMonitor;
	final SparseArray uidCounters;
	/**
	 * Makes start and stop idempotent and gates the poll and callbacks; package-visible so
	 * NetworkPollRunnable can read it.
	 */
	boolean running = false;
	private final Handler handler;
	private final Runnable pollRunnable;
	private final RoamingStateMonitor roamingMonitor;
	private final ScreenStateMonitor screenMonitor;

	/**
	 * Network adopted by the last handleNetworkChange; null before the first sample and after
	 * stop.
	 */
	private NetworkInfo currentNetwork = null;
	private RoamingState roamingState = RoamingState.ROAMING_UNKNOWN;

	public NetworkTrafficMonitor(Context context) {
		this.appContext = context.getApplicationContext();
		this.uidCounters = new SparseArray();
		this.handler = new Handler();
		this.networkMonitor = NetworkMonitor.getInstance(context);
		this.roamingMonitor = RoamingStateMonitor.getInstance(context);
		this.screenMonitor = ScreenStateMonitor.getInstance(context);
		this.appManager = TrafficPolicyManager.getInstance(context);
		this.pollRunnable = new NetworkPollRunnable(this);
	}

	/**
	 * Repeated calls while running do nothing.
	 */
	public final void start() {
		if (!this.running) {
            this.appManager.setMode(TrafficPolicyMode.MANAGED);
			this.running = true;
			// With the network cleared, the first handleNetworkChange samples against null and
			// then adopts the live network.
			this.currentNetwork = null;
			this.roamingState = this.roamingMonitor.roamingState;
			this.networkMonitor.addListener(this);
			this.roamingMonitor.addListener(this);
			this.screenMonitor.addListener(this);
			handleNetworkChange(this.networkMonitor.getNetworkInfo());
		}
	}

	public final void stop() {
		if (this.running) {
			// Passing null flushes a final sample for the network in effect and leaves
			// currentNetwork null, so no new poll is posted.
			handleNetworkChange(null);

            this.appManager.setMode(TrafficPolicyMode.AUTO);
			this.networkMonitor.removeListener(this);
			this.roamingMonitor.removeListener(this);
			this.screenMonitor.removeListener(this);
			this.handler.removeCallbacks(this.pollRunnable);
			// Cleared only after the flush, because handleNetworkChange and the poll both depend
			// on the running state.
			this.running = false;
		}
	}

	/**
	 * The snapshot must be built before currentNetwork and roamingState are replaced, or the
	 * sample would describe the new network instead of the one that just ended.
	 */
	final void handleNetworkChange(NetworkInfo newNetwork) {
		// Start asynchronous task to obtain data from /proc/uid_stat/<uid> and handle traffic
		NetworkSnapshot snapshot = new NetworkSnapshot(this, this.currentNetwork, this.roamingState);
		new TrafficSampleTask(this).execute(new NetworkSnapshot[] { snapshot });
		this.currentNetwork = newNetwork;
		this.roamingState = this.roamingMonitor.roamingState;

		// Poll again after an interval that depends on the network type.
		handler.removeCallbacks(this.pollRunnable);
		// A null network means stopped or disconnected, so the poll stays cancelled until the next
		// change.
		if (this.currentNetwork != null) {
			int pollInterval;
			// For example, a type that isMobile accepts waits 30000 ms and any other type waits
			// 90000 ms; each call replaces the pending poll.
			if (NetworkTypeChecker.isMobile(this.currentNetwork.getType()))
				pollInterval = shortPollInterval;
			else
				pollInterval = longPollInterval;
			handler.postDelayed(this.pollRunnable, pollInterval);
		}
	}

	/**
	 * Re-samples only on a real change: a null on either side (even null to null), a different
	 * type or a flipped roaming flag. Another network of the same type and roaming flag triggers
	 * nothing.
	 */
	@Override
	public void onNetworkChanged(NetworkInfo newNetwork) {
		assert this.running;

		boolean refreshNeeded = false;
		if (newNetwork == null || this.currentNetwork == null) {
			refreshNeeded = true;
		} else if (newNetwork.getType() != this.currentNetwork.getType()) {
			refreshNeeded = true;
		} else if (newNetwork.isRoaming() != this.currentNetwork.isRoaming()) {
			refreshNeeded = true;
		}

		if (refreshNeeded) {
            handleNetworkChange(newNetwork);
		}
	}

	@Override
	public final void onRoamingChanged() {
		if (this.running) {
            handleNetworkChange(this.networkMonitor.getNetworkInfo());
		}
	}

	@Override
	public final void onStateRefresh() {
		if (this.running) {
            handleNetworkChange(this.networkMonitor.getNetworkInfo());
		}
	}
}
