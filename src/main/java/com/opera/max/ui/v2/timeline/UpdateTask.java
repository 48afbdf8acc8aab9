package com.opera.max.ui.v2.timeline;

/**
 * Refreshes every group, then runs again a minute later while a group holds now.
 */
final class UpdateTask implements Runnable {
	final BaseTimelineView timeline;

	UpdateTask(BaseTimelineView timeline) {
		this.timeline = timeline;
	}

	@Override
	public final void run() {
		BaseTimelineView.refreshNow(timeline);
		if (BaseTimelineView.hasUnboundedGroup(timeline)) {
			timeline.postDelayed(this, 60000);
		}
	}
}
