/*
 * Lets the monthly fragment recheck its empty prompt each time its timeline reports an update.
 */
package com.opera.max.ui.v2;

import com.opera.max.ui.v2.timeline.TimelineListener;

final class AppMonthlyTimelineListener implements TimelineListener {
    final AppMonthlyFragment owner;

    AppMonthlyTimelineListener(AppMonthlyFragment appMonthlyFragment) {
        this.owner = appMonthlyFragment;
    }

    @Override
    public final void onTimelineUpdated() {
        this.owner.updateEmptyPrompt();
    }
}
