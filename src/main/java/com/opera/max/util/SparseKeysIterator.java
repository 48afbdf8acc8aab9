/*
 * Iterates a SparseArray's keys by position, in ascending key order.
 */
package com.opera.max.util;

import android.util.SparseArray;

public final class SparseKeysIterator extends SparseArrayIterator {
    public SparseKeysIterator(SparseArray<?> sparseArray) {
        super(sparseArray);
    }

    @Override
    public final Object next() {
        return array.keyAt(index++);
    }
}
