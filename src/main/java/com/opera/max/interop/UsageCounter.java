/*
 * Running sent and received totals that change only through addUsage.
 */
package com.opera.max.interop;

public class UsageCounter {

	private static final boolean assertionsDisabled = !DataUsageInterop.class
			.desiredAssertionStatus();
	private long sent;
	private long received;

	public final long getSent() {
		return this.sent;
	}

	public final long getReceived() {
		return this.received;
	}

	/**
	 * Negative amounts fail the assertion when assertions are enabled; otherwise they are ignored
	 * like zeros. Returns true if either total grew: for example, (0, 5) adds 5 to received and
	 * returns true, while (0, 0) returns false.
	 */
	public boolean addUsage(long sent, long received) {
		boolean changed = false;
		if (!assertionsDisabled && ((sent < 0) || (received < 0))) {
			throw new AssertionError();
		}
		if (sent > 0) {
			this.sent += sent;
			changed = true;
		}
		if (received > 0) {
			this.received += received;
			return true;
		} else {
			return changed;
		}
	}
}
