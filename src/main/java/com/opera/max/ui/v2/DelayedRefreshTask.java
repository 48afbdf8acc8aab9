package com.opera.max.ui.v2;

/**
 * Posted with a delay to bring a DailyFragment's timeline back to its top, or to refresh MainActivity.
 */
final class DelayedRefreshTask implements Runnable {
    final DailyFragment fragment;
    final MainActivity activity;

    DelayedRefreshTask(DailyFragment fragment) {
        this.fragment = fragment;
        this.activity = null;
    }

    DelayedRefreshTask(MainActivity activity) {
        this.fragment = null;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (fragment != null) {
            fragment.timeline.setSelectionFromTop(0, 0);
        } else {
            activity.refresh();
        }
    }
}
