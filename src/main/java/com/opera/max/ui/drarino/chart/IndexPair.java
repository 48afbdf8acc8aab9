/*
 * Mutable pair of int indices, reused by overwriting both values together through set.
 */
package com.opera.max.ui.drarino.chart;

final class IndexPair {
    int start;
    int end;

    private IndexPair() {
    }

    IndexPair(byte b) {
        this();
    }

    final void set(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
