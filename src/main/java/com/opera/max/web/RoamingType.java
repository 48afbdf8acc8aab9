package com.opera.max.web;

/**
 * Roaming state of a traffic record or network state (stored as 0 unknown, 1 home, 2 abroad).
 */
public enum RoamingType {
	ROAMING_UNKNOWN,
	ROAMING_HOME,
	ROAMING_ABROAD
}
