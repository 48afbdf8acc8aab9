package com.opera.max.sms;

import com.opera.max.operator.sms.SmsError;

final class UsageUpdater implements Runnable {
	final SmsManager2 manager;
	final long bytes;
	UsageUpdater(SmsManager2 mgr, long nb) {
		manager = mgr;
		bytes = nb;
	}
	@Override
	public final void run() {
		long value;
		if (manager.usage != null) {
			// Usage is counted in KB; the bytes below one KB are carried over to the next update.
			value = bytes + manager.pendingBytes;
			// For example, 3000 new bytes with nothing pending add 2 KB and carry 952 bytes.
			manager.pendingBytes = value % 1024;
			value /= 1024;
			// A negative usedAmount and a remainingAmount of Integer.MIN_VALUE are left untouched.
			// defaultEntry must exist whenever usage does.
			if (manager.usage.defaultEntry.usedAmount >= 0) manager.usage.defaultEntry.usedAmount += value;
			if (manager.usage.defaultEntry.remainingAmount != Integer.MIN_VALUE) manager.usage.defaultEntry.remainingAmount -= value;
			SmsStore.save(SmsManager2.USAGE_KEY, manager.usage);
			// Passes false as the last argument, where query results and setUsage() pass true.
			if (manager.resultListener != null) manager.resultListener.onQueryResult(manager.usage, SmsError.NO_ERROR, false);
		}
	}
}
