/*
 * Whether the VPN is usable; DISABLED still counts as supported, unlike NOT_SUPPORTED.
 */
package com.opera.max.web;

public enum VpnState {
	ENABLED, DISABLED, NOT_SUPPORTED;

	public final boolean isEnabled() {
		return this == ENABLED;
	}

	public final boolean isSupported() {
		return this != NOT_SUPPORTED;
	}
}
