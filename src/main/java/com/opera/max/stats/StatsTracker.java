/*
 * Interface for reporting named events, with or without parameters, and activity resume and pause.
 */
package com.opera.max.stats;

import android.content.Context;

import java.util.Map;

public interface StatsTracker {
    void trackEvent(String eventId, Map parameters);

    void trackEvent(String eventId);

    void onResume(Context context);

    void onPause(Context context);
}
