/*
 * Mutable pair of ints, both starting at zero.
 */
package com.opera.max.util;

public class IntPair {
    public int first;
    public int second;

    public IntPair() {
        first = 0;
        second = 0;
    }
}
