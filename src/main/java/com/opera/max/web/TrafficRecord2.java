package com.opera.max.web;

/**
 * Byte totals: received (compressed), the original size of what was received, and sent. For
 * traffic that was not compressed original equals compressed.
 */
public class TrafficRecord2 {
	protected long compressed;
	protected long original;
	protected long saved;

	public TrafficRecord2(long compressed, long original, long saved) {
		set(compressed, original, saved);
	}

	public TrafficRecord2(TrafficRecord2 other) {
		this(other.compressed, other.original, other.saved);
	}

	public final void set(long compressed, long original, long saved) {
		this.compressed = compressed;
		this.original = original;
		this.saved = saved;
	}

	public final void add(long compressed, long original, long saved) {
		this.compressed += compressed;
		this.original += original;
		this.saved += saved;
	}

	/**
	 * Returns false when the other record holds nothing, so nothing changed.
	 */
	public final boolean add(TrafficRecord2 other) {
		if (other.isEmpty()) {
			return false;
		}
		add(other.compressed, other.original, other.saved);
		return true;
	}

	public final boolean isEmpty() {
		return compressed == 0 && original == 0 && saved == 0;
	}

	public final long getCompressedBytes() {
		return compressed;
	}

	public final long getOriginalBytes() {
		return original;
	}

	public final long getSavedBytes() {
		return saved;
	}

	public final long getRxBytes() {
		return compressed;
	}

	public final long getTxBytes() {
		return saved;
	}

	public final boolean isNoData() {
		return isEmpty();
	}

	public final long getReceivedBytes() {
		return compressed;
	}

	public final long getSentBytes() {
		return saved;
	}

	/**
	 * Bytes that went over the network, both ways.
	 */
	public final long getTotalBytes() {
		return compressed + saved;
	}

	public final long getUsedBytes() {
		return getTotalBytes();
	}

	/**
	 * What compression kept off the network: original minus received, never below zero.
	 */
	public final long getFreeBytes() {
		return Math.max(0L, original - compressed);
	}

	/**
	 * The free bytes as a whole percentage of the original size, 0 with nothing received.
	 */
	public final int getPercent() {
		return original > 0 ? (int) (getFreeBytes() * 100 / original) : 0;
	}
}
