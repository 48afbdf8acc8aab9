package com.opera.max.ui.v2.timeline;

/**
 * Posted on the timeline's handler; cancelPendingUpdate removes this one instance.
 */
final class RefreshTask implements Runnable {
	final BaseTimelineView timeline;

	RefreshTask(BaseTimelineView timeline) {
		this.timeline = timeline;
	}

	@Override
	public final void run() {
		timeline.notifyDataChanged();
	}
}
