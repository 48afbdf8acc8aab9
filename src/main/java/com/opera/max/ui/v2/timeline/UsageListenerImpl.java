package com.opera.max.ui.v2.timeline;

import com.opera.max.web.UsageListener;

/**
 * App rows are checked again on the next refresh.
 */
final class UsageListenerImpl implements UsageListener {
	final BaseTimelineView timeline;

	UsageListenerImpl(BaseTimelineView timeline) {
		this.timeline = timeline;
	}

	@Override
	public final void onUsageChanged() {
		timeline.needsRefresh = true;
		BaseTimelineView.refreshNow(timeline);
	}
}
