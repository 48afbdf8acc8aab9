package com.opera.max;

/**
 * Video qualities the debug screen offers; AppSettings keeps the ordinal.
 */
public enum VideoQuality {
    ORIGINAL, HIGH, MEDIUM, LOW
}
