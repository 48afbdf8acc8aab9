package com.opera.max.web;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A traffic record in a time bucket, with the first and last time traffic was seen for it.
 */
public final class ByteCounter {
	public final TrafficRecord record;
	public long firstUse;
	public long lastUse;

	/**
	 * Takes a copy of the record, so one record can seed counters in several maps.
	 */
	public ByteCounter(long time, TrafficRecord record) {
		this(time, time, record, true);
	}

	public ByteCounter(ByteCounter other) {
		this(other.firstUse, other.lastUse, other.record, true);
	}

	/**
	 * With copy the counter gets its own record, so adding to it leaves the given one alone.
	 */
	public ByteCounter(long firstUse, long lastUse, TrafficRecord record, boolean copy) {
		this.firstUse = firstUse;
		this.lastUse = lastUse;
		this.record = copy ? new TrafficRecord(record) : record;
	}

	/**
	 * Adds this counter to the map's list for the bucket: into a counter with the same key, or as
	 * a new counter (a copy when copy is set). Returns 0 when nothing changed, 1 when a counter was
	 * modified and 2 when one was added.
	 */
	public final int mergeInto(Map buckets, long bucket, boolean copy) {
		List list = (List) buckets.get(bucket);
		if (list == null) {
			list = new ArrayList();
			buckets.put(bucket, list);
		}
		for (Object o : list) {
			ByteCounter counter = (ByteCounter) o;
			if (counter.record.hasSameKey(record)) {
				boolean changed = counter.record.add(record);
				if (firstUse < counter.firstUse) {
					counter.firstUse = firstUse;
					changed = true;
				}
				if (lastUse > counter.lastUse) {
					counter.lastUse = lastUse;
					changed = true;
				}
				return changed ? 1 : 0;
			}
		}
		list.add(copy ? new ByteCounter(this) : this);
		return 2;
	}

	public final void addTo(Map buckets, long bucket, boolean copy) {
		mergeInto(buckets, bucket, copy);
	}
}
