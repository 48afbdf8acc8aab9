package com.opera.max.report;

import android.app.Activity;

/**
 * Tells the analytics sink which activity is in front, so that its events have a context.
 */
public final class ActivityTracker {
    private static ActivityTracker instance;

    private ActivityTracker() {
    }

    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    public final void onActivityResumed(Activity activity) {
        EventTracker.getInstance().tracker.onResume(activity);
    }

    public final void onActivityPaused(Activity activity) {
        EventTracker.getInstance().tracker.onPause(activity);
    }
}
