/*
 * Preference keys for a fetch's last update time and Last-Modified header value.
 */
package com.opera.max.util;

enum CacheKey {
    LAST_UPDATE_TIME,
    HEADER_LAST_MODIFIED
}
