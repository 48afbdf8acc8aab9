/*
 * Throttles work per tag. shouldRunNow answers true at most once per interval and keeps each tag's
 * last accepted time in a private SharedPreferences file named after the class. Callers reach it
 * through a lazily created singleton.
 */
package com.opera.max.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.opera.max.BoostApplication;

public final class RunFrequencyLimiter {
    private static RunFrequencyLimiter instance = null;

    private final SharedPreferences prefs;

    protected RunFrequencyLimiter() {
        Context ctx = BoostApplication.getAppContext();
        prefs = ctx.getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
    }

    /** Returns the shared instance of this singleton. */
    public static synchronized RunFrequencyLimiter getInstance() {
        if (instance == null) {
            instance = new RunFrequencyLimiter();
        }
        return instance;
    }

    public final boolean shouldRunNow(String tag) {
        long now = System.currentTimeMillis();
        // For example, tag "sync" gives the key "LAST_RUN_TIMESTAMPsync". A missing key reads as
        // 0, so the first call for a tag runs.
        String lastRunTimestampKey = RunTimestampKey.LAST_RUN_TIMESTAMP.name() + tag;
        // At most once every 12 hours per tag.
        if ((now - prefs.getLong(lastRunTimestampKey, 0L)) >= 43200000L) {
            // commit stores the time synchronously before returning, so a repeat call made right
            // after sees the new time and returns false.
            prefs.edit().putLong(lastRunTimestampKey, now).commit();
            return true;
        }
        return false;
    }
}
