/*
 * Lazily created singleton forwarding events, with or without a parameter map, to one
 * StatsTracker. The package-visible tracker field lets ActivityTracker send resume and pause to
 * that same instance.
 */
package com.opera.max.report;

import com.opera.max.stats.StatsTracker;
import com.opera.max.stats.UmengStatAgent;

import java.util.Map;

/**
 * The app's one analytics sink: every event goes to the Umeng agent.
 */
public final class EventTracker {
    private static EventTracker instance;
    final StatsTracker tracker = new UmengStatAgent();

    private EventTracker() {
    }

    public static synchronized EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    public final void trackEvent(String eventId) {
        tracker.trackEvent(eventId);
    }

    public final void trackEvent(String eventId, Map parameters) {
        tracker.trackEvent(eventId, parameters);
    }
}
