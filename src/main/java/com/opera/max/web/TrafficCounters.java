/*
 * Immutable sample of received and sent bytes with its time. copy and clone keep rx and tx but
 * restamp the time with TimeRange.now().
 */
package com.opera.max.web;

import com.opera.max.util.TimeRange;

public final class TrafficCounters {
	public final long time;
	public final long rx;
	public final long tx;

	public TrafficCounters(long time, long rx, long tx) {
		this.time = time;
		this.rx = rx;
		this.tx = tx;
	}

	@Override
	public final Object clone() {
		return copy();
	}

	public final TrafficCounters copy() {
		return new TrafficCounters(TimeRange.now(), rx, tx);
	}

}
