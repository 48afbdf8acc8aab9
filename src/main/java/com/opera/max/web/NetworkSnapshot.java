/*
 * Holds the network and roaming state that were in effect before a change, so TrafficSampleTask
 * samples against the previous network rather than the new one.
 */
package com.opera.max.web;

import android.net.NetworkInfo;

final class NetworkSnapshot {
	final NetworkTrafficMonitor monitor;
	public NetworkInfo network;
	public RoamingState roamingState;

	public NetworkSnapshot(NetworkTrafficMonitor monitor, NetworkInfo networkInfo, RoamingState roamingState) {
		this.monitor = monitor;
		this.network = networkInfo;
		this.roamingState = roamingState;
	}

}
