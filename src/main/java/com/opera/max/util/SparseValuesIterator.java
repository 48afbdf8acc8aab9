/*
 * Iterates a SparseArray's values by position, in ascending key order.
 */
package com.opera.max.util;

import android.util.SparseArray;

final class SparseValuesIterator extends SparseArrayIterator {

    SparseValuesIterator(SparseArray<?> sparseArray) {
        super(sparseArray);
    }

    @Override
    public final Object next() {
        return array.valueAt(index++);
    }
}
