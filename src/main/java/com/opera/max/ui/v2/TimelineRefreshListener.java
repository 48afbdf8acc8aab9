/*
 * Lets the daily fragment recheck its empty prompt each time its timeline reports an update.
 */
package com.opera.max.ui.v2;

import com.opera.max.ui.v2.timeline.TimelineListener;

final class TimelineRefreshListener implements TimelineListener {
    final AppDailyFragment owner;

    TimelineRefreshListener(AppDailyFragment appDailyFragment) {
        super();
        this.owner = appDailyFragment;
    }

    @Override
    public final void onTimelineUpdated() {
        this.owner.updateEmptyPrompt();
    }
}
