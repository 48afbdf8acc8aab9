/*
 * Single-value enum used as the key type of EventBusHelper's EnumMap.
 */
package com.opera.max.util;

public enum ExecutionMode {
    Main
}
