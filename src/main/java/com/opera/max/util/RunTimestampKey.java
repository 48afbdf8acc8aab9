/*
 * Prefix for the per-tag last-run keys in RunFrequencyLimiter's preferences.
 */
package com.opera.max.util;

enum RunTimestampKey {
    LAST_RUN_TIMESTAMP
}
