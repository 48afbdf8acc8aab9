/*
 * Adapts an Iterator, or the values of a SparseArray in ascending key order, into an Iterable
 * usable in a for-each loop.
 */
package com.opera.max.util;

import android.util.SparseArray;

import java.util.Iterator;

public final class IterableUtils {
    public static Iterable<?> asIterable(Iterator<?> iterator) {
        return new IteratorIterable(iterator);
    }

    public static Iterable<?> valuesIterable(SparseArray<?> sparseArray) {
        return asIterable(new SparseValuesIterator(sparseArray));
    }
}
