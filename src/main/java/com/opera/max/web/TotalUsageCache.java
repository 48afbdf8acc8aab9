/*
 * Sums received, original and sent bytes of every cellular record it is given; mergeUsage ignores
 * usage while the inherited initialized flag is false, and start() calls onLoaded only in that
 * state.
 */
package com.opera.max.web;

import java.util.List;
import java.util.Map;

/**
 * Cellular traffic recorded since start().
 */
public final class TotalUsageCache extends UsageCacheBase {
	private final TrafficRecord2 totals = new TrafficRecord2(0L, 0L, 0L);

	public final synchronized void start() {
		if (!initialized) {
			onLoaded();
		}
	}

	/**
	 * Returns a copy of the totals and clears the dirty flag.
	 */
	public final synchronized TrafficRecord2 getTotals() {
		clearDirty();
		return new TrafficRecord2(totals);
	}

	@Override
	protected final synchronized boolean mergeUsage(Map map) {
		if (!initialized) {
			return true;
		}
		boolean dirty = false;
		for (Object list : map.values()) {
			for (ByteCounter counter : (List<ByteCounter>) list) {
				if (counter.record.getNetworkType().isCellular()) {
					dirty |= totals.add(counter.record);
				}
			}
		}
		// A batch of only all-zero records leaves the cache unmarked, as add returns false for
		// them.
		if (dirty) {
			markDirty();
		}
		return true;
	}
}
