/*
 * Preference key under which DailyRateLimiter stores the current period's start time.
 */
package com.opera.max.util;

enum RateLimitKey {
  PERIOD_START_TIMESTAMP,
}
