package com.opera.max.web;

/**
 * Byte totals: received (compressed), the original size of what was received, and sent. For
 * traffic that was not compressed original equals received.
 */
public class TrafficRecord2 {
	protected long received;
	protected long original;
	protected long sent;

	public TrafficRecord2(long received, long original, long sent) {
		set(received, original, sent);
	}

	public TrafficRecord2(TrafficRecord2 other) {
		this(other.received, other.original, other.sent);
	}

	public final void set(long received, long original, long sent) {
		this.received = received;
		this.original = original;
		this.sent = sent;
	}

	public final void add(long received, long original, long sent) {
		this.received += received;
		this.original += original;
		this.sent += sent;
	}

	/**
	 * Returns false when the other record holds nothing, so nothing changed.
	 */
	public final boolean add(TrafficRecord2 other) {
		if (other.isEmpty()) {
			return false;
		}
		add(other.received, other.original, other.sent);
		return true;
	}

	public final boolean isEmpty() {
		return received == 0 && original == 0 && sent == 0;
	}

	public final boolean isNoData() {
		return isEmpty();
	}

	public final long getReceived() {
		return received;
	}

	public final long getOriginal() {
		return original;
	}

	public final long getSent() {
		return sent;
	}

	public final long getCompressedBytes() {
		return received;
	}

	public final long getReceivedBytes() {
		return received;
	}

	public final long getRxBytes() {
		return received;
	}

	public final long getOriginalBytes() {
		return original;
	}

	public final long getSentBytes() {
		return sent;
	}

	public final long getTxBytes() {
		return sent;
	}

	/**
	 * The traffic: bytes that went over the network, both ways.
	 */
	public final long getTotalBytes() {
		return received + sent;
	}

	public final long getUsedBytes() {
		return getTotalBytes();
	}

	/**
	 * What compression kept off the network: original minus received, never below zero.
	 */
	public final long getSavedBytes() {
		return Math.max(0L, original - received);
	}

	public final long getFreeBytes() {
		return getSavedBytes();
	}

	/**
	 * The saved bytes as a whole percentage of the original size, 0 with nothing received.
	 */
	public final int getPercent() {
		return original > 0 ? (int) (getSavedBytes() * 100 / original) : 0;
	}
}
