/*
 * Attaches a uid to TrafficRecord2's three byte counters and exposes them under several names.
 * Merging and setting go to the base class's add and set.
 */
package com.opera.max.web;

/**
 * Byte totals of one uid.
 */
public class AppTrafficItem extends TrafficRecord2 {
	private final int uid;

	public AppTrafficItem(int uid, long received, long original, long sent) {
		super(received, original, sent);
		this.uid = uid;
	}

	public final int getUid() {
		return uid;
	}

	/**
	 * Returns the same value as getUid.
	 */
	public final int getAppId() {
		return uid;
	}

	public final long getTrafficBytes() {
		return getTotalBytes();
	}

	/**
	 * Shown beside the used bytes: what compression kept off the network.
	 */
	public final long getOtherBytes() {
		return getSavedBytes();
	}

	public final long getBaseBytes() {
		// Used plus saved bytes; e.g. 300 used and 700 saved give 1000.
		return getUsedBytes() + getOtherBytes();
	}

	public final void merge(AppTrafficItem other) {
		add(other);
	}

	/**
	 * The raw counters come in constructor order: received, original, sent.
	 */
	public final long getCounterA() {
		return received;
	}

	public final long getCounterB() {
		return original;
	}

	public final long getCounterC() {
		return sent;
	}

	public final void setCounters(long received, long original, long sent) {
		set(received, original, sent);
	}
}
