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
}
