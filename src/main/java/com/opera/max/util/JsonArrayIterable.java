/*
 * Wraps a JSONArray as an Iterable whose iterator casts each element to elementType.
 */
package com.opera.max.util;

import java.util.Iterator;

import org.json.JSONArray;

final class JsonArrayIterable implements Iterable {
    final JSONArray array;
    final Class elementType;

    JsonArrayIterable(JSONArray jsonarray, Class class1) {
        array = jsonarray;
        elementType = class1;
    }

    @Override
    public final Iterator iterator() {
        // Each call returns a fresh iterator starting at index 0.
        return new JsonArrayIterator(this);
    }
}
