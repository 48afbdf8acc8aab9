/*
 * Holds received, original and sent byte totals for a time range and filter, filled once by
 * setCounters and then grown by mergeUsage. Counter access is synchronized on the snapshot, and
 * readers get a copy while the dirty mark is cleared.
 */
package com.opera.max.web;

import com.opera.max.util.TimeRange;

import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CounterSnapshot extends UsageCacheBase {
	private TrafficFilter filter;
	private final TrafficRecord2 counters = new TrafficRecord2(0L, 0L, 0L);

	public CounterSnapshot() {
	}

	public CounterSnapshot(TimeRange period, TrafficFilter filter) {
		super(period);
		this.filter = filter;
	}

	/**
	 * Ignored once initialized is set, so only the first load is taken.
	 */
	public final synchronized void setCounters(TrafficRecord2 record) {
		assert !initialized && this.counters.isEmpty();
		if (!initialized) {
			this.counters.set(record.getReceived(), record.getOriginal(), record.getSent());
			onLoaded();
		}
	}

	public final synchronized TrafficRecord2 updateSubscription() {
		final TrafficRecord2 result = new TrafficRecord2(this.counters);
		clearDirty();
		return result;
	}

	public final TrafficRecord2 getRecord() {
		return updateSubscription();
	}

	public final synchronized boolean hasData() {
		return !this.counters.isEmpty();
	}

	public final boolean isReady() {
		return isLoaded();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final synchronized boolean mergeUsage(Map map) {
		if (!initialized) {
			return true;
		}
		boolean outdated = false;
		boolean dirty = false;
		for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
			if (!isInPeriod(((Long) entry.getKey()).longValue())) {
				outdated = true;
			} else {
				for (ByteCounter record : (List<ByteCounter>) entry.getValue()) {
					if (TrafficFilter.matches(filter, record)) {
						dirty |= counters.add(record.record);
					}
				}
			}
		}
		if (dirty) {
			markDirty();
		}
		return !outdated;
	}

}
