/*
 * Keeps the largest total of any accepted sample and reports it as the usage.
 */
package com.opera.max.ui.v2;

import com.opera.max.web.AppUsageEntry;

final class TotalUsageItem extends AppUsageEntry {
	private long maxValue;

	public TotalUsageItem() {
		super(-3, 0L, 0L, 0L);
		maxValue = 0L;
	}

	@Override
	public final boolean addUsage(long time, long tx, long rx) {
		boolean res = super.addUsage(time, tx, rx);
		if (res) {
			long received = 0L;
			// Example: time 5, tx 8, rx 2 gives received 3 and total 10.
			if(tx > time) {
				received = tx- time;
			}
			long total = rx + time + received;
			maxValue = Math.max(maxValue, total);
		}
		return res;
	}

	@Override
	public final long getUsage() {
		return maxValue;
	}
}
