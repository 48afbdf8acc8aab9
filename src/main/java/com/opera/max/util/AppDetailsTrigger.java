/*
 * Where app details were opened from, reported by name under TRIGGER_BY.
 */
package com.opera.max.util;

public enum AppDetailsTrigger {
	TIMELINE,
    TRAFFIC_RANKING
}
