/*
 * Null-safe equality. The same reference, including both null, is equal. Exactly one null is
 * unequal. Otherwise equals() decides.
 */
package com.opera.max.util;

public final class ObjectUtils {

    public static boolean areEqual(Object first, Object second) {
        if (first == second) {
            return true;
        }
        if (first == null || second == null) {
            return false;
        }
        return first.equals(second);
    }
}
