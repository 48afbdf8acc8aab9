/*
 * Holds per-period records for a range and filter, loaded once through setItems and then updated
 * in place by mergeUsage. Each in-range timestamp goes to the first record whose period contains
 * it, and only records passing the filter are added.
 */
package com.opera.max.web;

import com.opera.max.util.TimeRange;

import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ListSnapshot extends UsageCacheBase {
	private TrafficFilter filter;
	private List<PeriodRecord> items = null;

	public ListSnapshot() {
	}

	public ListSnapshot(TimeRange period, TrafficFilter filter) {
		super(period);
		this.filter = filter;
	}

	public final synchronized void setItems(List<PeriodRecord> items) {
		assert !initialized && (this.items == null || this.items.size() == 0);
		if (!initialized) {
			this.items = items;
			onLoaded();
		}
	}

	/**
	 * Returns the held list itself, not a copy, and clears the dirty mark.
	 */
	public final synchronized List<PeriodRecord> updateSubscription() {
		clearDirty();
		return items;
	}

	public final List<PeriodRecord> getRecords() {
		return updateSubscription();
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
			long timestamp = (Long) entry.getKey();
			// Out-of-range keys make the result false but do not stop the other entries from
			// merging.
			if (!isInPeriod(timestamp)) {
				outdated = true;
			} else {
				for (PeriodRecord item: items) {
					if (item.period.contains(timestamp)) {
						for (ByteCounter record : (List<ByteCounter>) entry.getValue()) {
							if (TrafficFilter.matches(filter, record)) {
								dirty |= item.add(record.record);
							}
						}
						break;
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
