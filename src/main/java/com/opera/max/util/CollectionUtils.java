/*
 * Copies a collection of Integers into a new int array of the same size, in the collection's
 * iteration order.
 */
package com.opera.max.util;

import java.util.Collection;
import java.util.Iterator;

public final class CollectionUtils {
    public static int[] toIntArray(Collection<Integer> values) {
        int[] array = new int[values.size()];
        int i = 0;
        for (Iterator<Integer> it = values.iterator(); it.hasNext(); ) {
            // Unboxing throws NullPointerException on a null element.
            array[i++] = it.next();
        }
        return array;
    }
}
