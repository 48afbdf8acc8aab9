/*
 * Wraps one iterator as an Iterable; each iterator() call returns that same object, so all loops
 * share its position.
 */
package com.opera.max.util;

import java.util.Iterator;

final class IteratorIterable implements Iterable<Object> {
    final Iterator<?> iterator;

    IteratorIterable(Iterator<?> iterator) {
        this.iterator = iterator;
    }

    @Override
    public final Iterator iterator() {
        return iterator;
    }
}
