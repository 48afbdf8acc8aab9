package com.opera.max.web;

import com.opera.max.util.TimeRange;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Totals for one period and filter. They are loaded once, then grown by dispatched usage.
 */
public final class CounterSnapshot extends UsageCacheBase {
	private TrafficFilter filter;
	private final UsageTotals counters = new UsageTotals(0L, 0L, 0L);

	public CounterSnapshot() {
	}

	public CounterSnapshot(TimeRange period, TrafficFilter filter) {
		super(period);
		this.filter = filter;
	}

	/**
	 * Only the first load is taken; later calls are ignored.
	 */
	public final synchronized void setCounters(UsageTotals record) {
		assert !initialized && this.counters.isEmpty();
		if (!initialized) {
			this.counters.set(record.getTotal(), record.getReceived(), record.getSent());
			onLoaded();
		}
	}

	/**
	 * Returns a copy of the totals and clears the dirty flag.
	 */
	public final synchronized UsageTotals updateSubscription() {
		final UsageTotals result = new UsageTotals(this.counters.total,
				this.counters.received, this.counters.sent);
		clearDirty();
		return result;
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
						dirty |= counters.add(record.amount);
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
