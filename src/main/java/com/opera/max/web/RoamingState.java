package com.opera.max.web;

// This enumeration is used in the RoamingStateMonitor to indicate whether a device is roaming, not roaming or in an unknown state.
public enum RoamingState {
	/**
	 * ROAMING_UNKNOWN is both the initial state and the state when out of service.
	 */
	ROAMING_YES, ROAMING_NO, ROAMING_UNKNOWN
}
