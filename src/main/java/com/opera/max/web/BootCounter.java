package com.opera.max.web;

import android.content.Context;
import android.os.SystemClock;

/**
 * Tells boots apart: the id is the minute the device booted.
 */
final class BootCounter {

    static int getBootId(Context context) {
        return (int) ((System.currentTimeMillis() - SystemClock.elapsedRealtime()) / 60000L);
    }
}
