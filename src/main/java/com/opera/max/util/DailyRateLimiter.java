/*
 * Counts uses per key in private preferences named after the concrete subclass. Each key is
 * granted up to a limit until more than a day has passed since the stored period start; then all
 * counters are wiped and a new period begins.
 */
package com.opera.max.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.opera.max.BoostApplication;

public abstract class DailyRateLimiter {
  private final SharedPreferences prefs;

  protected DailyRateLimiter() {
    prefs = BoostApplication.getAppContext().getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
  }

  /**
   * Timestamp stored as the new period start when a reset happens; each subclass supplies it.
   */
  protected abstract long getPeriodStart();

  public final boolean tryAcquire(String key, int limit) {
    final long now = System.currentTimeMillis();
    final long periodStart = prefs.getLong(RateLimitKey.PERIOD_START_TIMESTAMP.name(), 0);

    // A missing start reads as 0, so the first call always resets. A reset clears every key and
    // counts this call as 1, which grants it even when limit is 0.
    if (now - periodStart > DateUtils.DAY_IN_MILLIS) {
      prefs.edit()
          .clear()
          .putLong(RateLimitKey.PERIOD_START_TIMESTAMP.name(), getPeriodStart())
          .putInt(key, 1)
          .commit();
      return true;
    }

    // Example: with limit 3, stored counts 1 and 2 pass and become 2 and 3; the next call sees 3
    // and returns false until the next reset.
    final int counter = prefs.getInt(key, 0);
    if (counter < limit) {
      prefs.edit().putInt(key, counter + 1).commit();
      return true;
    }
    return false;
  }
}
