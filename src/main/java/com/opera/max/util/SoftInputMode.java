/*
 * Keyboard adjustment modes; SoftInputUtils defaults to ADJUST_RESIZE.
 */
package com.opera.max.util;

public enum SoftInputMode {
    ADJUST_RESIZE,
    ADJUST_NOTHING,
    ADJUST_PAN
}
