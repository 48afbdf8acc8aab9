/*
 * Usage counter that keeps a third running total, extraTotal, beside the inherited sent and
 * received totals.
 */
package com.opera.max.interop;

public class CountedUsage extends UsageCounter {
	
    static final boolean assertionsDisabled = !DataUsageInterop.class.desiredAssertionStatus();
    private long extraTotal;
    
	public final long getExtraTotal() {
		return this.extraTotal;
	}
	
	public final boolean addUsage(long sent, long extraTotal, long received) {
		// super reaches UsageCounter's version directly, so the two-argument override below is
		// bypassed and sent is not added to extraTotal again; for example (10, 25, 4) gives sent
		// 10, extraTotal 25, received 4.
		boolean changed = super.addUsage(sent, received);
		if((!CountedUsage.assertionsDisabled) && ((extraTotal < 0) || (extraTotal < sent))) {
			throw new AssertionError();
		}

		if(extraTotal > 0) {
			this.extraTotal += extraTotal;
			changed = true;
		}

		return changed;
	}

	@Override
	public final boolean addUsage(long sent, long received) {
		boolean changed = super.addUsage(sent, received);
		if(sent > 0) {
			this.extraTotal += sent;
			changed = true;
		}

		return changed;
	}
	
}
