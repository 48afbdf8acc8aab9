package com.opera.max.web;

/**
 * Carrier of a traffic record or network state (stored as 0 other, 1 cellular, 2 wifi).
 */
public enum NetworkType {
	CARRIER_OTHER,
	CARRIER_CELLULAR,
	CARRIER_WIFI;

	public final boolean isCellular() {
		return this == CARRIER_CELLULAR;
	}
}
