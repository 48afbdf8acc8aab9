package com.opera.max.interop;

import android.util.SparseArray;

/**
 * Usage gathered per uid while a batch is flushed.
 */
public final class PackageUsageMap {
    public final SparseArray<UsageSlot> usages = new SparseArray<UsageSlot>();

    public final int[] getUids() {
        int[] uids = new int[usages.size()];
        for (int i = 0; i < uids.length; i++) {
            uids[i] = usages.keyAt(i);
        }
        return uids;
    }
}
