package com.opera.max;

/**
 * Priority levels.
 */
public enum Priority {
    LOW, NORMAL, HIGH
}
