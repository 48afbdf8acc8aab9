package com.opera.max.ui.v2;

/**
 * Shows or hides the daily tab's empty prompt whenever its timeline changes.
 */
final class TimelineListener implements com.opera.max.ui.v2.timeline.TimelineListener {
    final DailyFragment owner;

    TimelineListener(DailyFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onTimelineUpdated() {
        owner.updateEmptyPrompt();
    }
}
