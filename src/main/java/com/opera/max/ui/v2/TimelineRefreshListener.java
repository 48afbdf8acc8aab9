package com.opera.max.ui.v2;

import com.opera.max.ui.v2.timeline.TimelineRefreshCallback;

final class TimelineRefreshListener implements TimelineRefreshCallback {
    final AppDailyFragment owner;

    TimelineRefreshListener(AppDailyFragment appDailyFragment) {
        super();
        this.owner = appDailyFragment;
    }

    /**
     * Called on every timeline change to refresh the empty-state prompt.
     */
    @Override
    public final void onTimelineChanged() {
        this.owner.updateEmptyPrompt();
    }
}
