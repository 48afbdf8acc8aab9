package com.opera.max.web;

/**
 * Byte totals of one uid summed from the store, with the summed time between first and last use.
 */
public final class AppTotals extends AppTrafficItem {
	private long timeDiff;

	public AppTotals(int uid, long received, long original, long sent, long timeDiff) {
		super(uid, received, original, sent);
		this.timeDiff = timeDiff;
	}

	public final void add(long received, long original, long sent, long timeDiff) {
		add(received, original, sent);
		this.timeDiff += timeDiff;
	}

	public final long getStartBytes() {
		return received;
	}

	public final long getEndBytes() {
		return sent;
	}

	public final long getAllBytes() {
		return original;
	}
}
