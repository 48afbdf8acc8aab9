package com.opera.max.web;

/**
 * Byte totals of one uid summed from the store, with the summed time between first and last use.
 */
public final class AppTotals extends AppTrafficItem {
	private long timeDiff;

	public AppTotals(int uid, long compressed, long original, long saved, long timeDiff) {
		super(uid, compressed, original, saved);
		this.timeDiff = timeDiff;
	}

	public final void add(long compressed, long original, long saved, long timeDiff) {
		add(compressed, original, saved);
		this.timeDiff += timeDiff;
	}
}
