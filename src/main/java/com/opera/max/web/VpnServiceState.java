/*
 * Lifecycle states of the VPN service, one check each; VpnStatusTracker counts only STARTED as
 * ready.
 */
package com.opera.max.web;

public enum VpnServiceState {
	STOPPED, STARTING, STARTED, STOPPING;

	public final boolean isStarted() {
		return this == STARTED;
	}

	public final boolean isStarting() {
		return this == STARTING;
	}

	public final boolean isStopped() {
		return this == STOPPED;
	}

	public final boolean isStopping() {
		return this == STOPPING;
	}
}
