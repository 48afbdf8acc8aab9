package com.opera.max.web;

/**
 * Byte totals of one uid.
 */
public class AppTrafficItem extends TrafficRecord2 {
	private final int uid;

	public AppTrafficItem(int uid, long compressed, long original, long saved) {
		super(compressed, original, saved);
		this.uid = uid;
	}

	public final int getUid() {
		return uid;
	}

	public final long getTrafficBytes() {
		return getTotalBytes();
	}

	/**
	 * Shown beside the used bytes: what compression kept off the network.
	 */
	public final long getOtherBytes() {
		return getFreeBytes();
	}

	public final long getBaseBytes() {
		return getUsedBytes() + getOtherBytes();
	}

	public final void merge(AppTrafficItem other) {
		add(other);
	}

	public final long getCounterA() {
		return compressed;
	}

	public final long getCounterB() {
		return original;
	}

	public final long getCounterC() {
		return saved;
	}

	public final void setCounters(long compressed, long original, long saved) {
		set(compressed, original, saved);
	}
}
