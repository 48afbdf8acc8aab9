package com.opera.max.ui.v2;

import com.opera.max.ui.v2.timeline.TimelineRefreshCallback;

final class AppMonthlyTimelineListener implements TimelineRefreshCallback {
    final AppMonthlyFragment owner;

    AppMonthlyTimelineListener(AppMonthlyFragment appMonthlyFragment) {
        this.owner = appMonthlyFragment;
    }

    /**
     * Called on every timeline change to refresh the empty-state prompt.
     */
    @Override
    public final void onTimelineChanged() {
        this.owner.updateEmptyPrompt();
    }
}
