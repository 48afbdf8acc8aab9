package com.opera.max.web;

import android.util.SparseArray;

/**
 * The last slot of each uid, by uid.
 */
final class UidSlotCache {
	final SparseArray<UidSlot> slots = new SparseArray<UidSlot>();
}
