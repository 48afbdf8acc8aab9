/*
 * Iterator base that rejects remove with UnsupportedOperationException.
 */
package com.opera.max.util;

import java.util.Iterator;

public abstract class ReadOnlyIterator implements Iterator {
    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
