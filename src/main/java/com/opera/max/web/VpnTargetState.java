/*
 * Target VPN state; TARGET_UNDEFINED answers false to both isStarted and isStopped.
 */
package com.opera.max.web;

enum VpnTargetState {
	TARGET_UNDEFINED, TARGET_STARTED, TARGET_STOPPED;
	
	public final boolean isStarted() {
		return this == TARGET_STARTED;
	}
	public final boolean isStopped() {
		return this == TARGET_STOPPED;
	}
}
