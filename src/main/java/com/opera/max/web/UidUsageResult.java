package com.opera.max.web;

import android.util.SparseArray;

/**
 * Cellular usage per uid, as read from the store.
 */
public final class UidUsageResult {
	private SparseArray<CellUsage> usages;

	public UidUsageResult(SparseArray<CellUsage> usages) {
		this.usages = usages;
	}

	final void setUsage(UidUsageResult other) {
		this.usages = other.usages;
	}

	public final SparseArray<CellUsage> getUsages() {
		return usages;
	}
}
