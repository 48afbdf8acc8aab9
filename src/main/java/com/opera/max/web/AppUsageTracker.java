package com.opera.max.web;

import android.content.Context;
import android.net.TrafficStats;

/**
 * Tells whether the system counted traffic for a uid since boot.
 */
final class AppUsageTracker {
	AppUsageTracker(Context context, ApplicationManager appManager) {
	}

	final boolean isActive(int uid) {
		return !ApplicationManager.isReservedUid(uid)
				&& (TrafficStats.getUidRxBytes(uid) > 0 || TrafficStats.getUidTxBytes(uid) > 0);
	}
}
