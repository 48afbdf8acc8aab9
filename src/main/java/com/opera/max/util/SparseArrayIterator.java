/*
 * Base for iterators that walk a SparseArray by position; subclasses' next reads at index and
 * advances.
 */
package com.opera.max.util;

import android.util.SparseArray;

import java.util.Iterator;

abstract class SparseArrayIterator implements Iterator {
    protected SparseArray array;
    protected int           index = 0;

    public SparseArrayIterator(SparseArray<?> sparseArray) {
        this.array = sparseArray;
    }

    @Override
    public boolean hasNext() {
        return index < array.size();
    }

    @Override
    public void remove() {
        // Steps back so the element that shifts into the removed slot is not skipped.
        array.removeAt(--index);
    }
}
