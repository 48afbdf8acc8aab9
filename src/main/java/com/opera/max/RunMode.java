/*
 * Enum of two run modes whose constants carry no data.
 */
package com.opera.max;

public enum RunMode {
    NONE,
    SILENTLY
}
