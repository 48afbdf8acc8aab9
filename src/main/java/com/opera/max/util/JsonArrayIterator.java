/*
 * Read-only iterator over the array held by its JsonArrayIterable, casting each element to the
 * iterable's element type.
 */
package com.opera.max.util;

import org.json.JSONException;

final class JsonArrayIterator extends ReadOnlyIterator {
    final JsonArrayIterable iterable;
    private int index;
    private int length;

    JsonArrayIterator(JsonArrayIterable jsonarrayiterable) {
        index = 0;
        iterable = jsonarrayiterable;
        // Length is read once, so elements added to the array later are not visited.
        length = jsonarrayiterable.array.length();
    }

    @Override
    public final boolean hasNext() {
        return index < length;
    }

    @Override
    public final Object next() {
        try {
            // The index advances even when get throws; a failed read is printed and yields null.
            // An element of the wrong type throws ClassCastException.
            return iterable.elementType.cast(iterable.array.get(index++));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
