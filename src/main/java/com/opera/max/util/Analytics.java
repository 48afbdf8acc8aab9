package com.opera.max.util;

import com.opera.max.report.EventTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Timed analytics events: endEvent reports how long ago startEvent began the event, with its label.
 */
public final class Analytics {
    private static Analytics instance;
    private final Map<String, String> labels = new HashMap<String, String>();
    private final Map<String, Long> startTimes = new HashMap<String, Long>();

    public static synchronized Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public final synchronized void startEvent(String label, String event) {
        labels.put(event, label);
        startTimes.put(event, System.currentTimeMillis());
    }

    /**
     * An event that was not started is not reported.
     */
    public final synchronized void endEvent(String event) {
        Long start = startTimes.remove(event);
        if (start != null) {
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("label", labels.remove(event));
            parameters.put("duration", String.valueOf(System.currentTimeMillis() - start));
            EventTracker.getInstance().trackEvent(event, parameters);
        }
    }
}
