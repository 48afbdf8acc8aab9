package com.opera.max.ui.v2.timeline;

import com.opera.max.web.DataCallback;

/**
 * Called by a group's fetcher. The rows are rebound only if the group was rebuilt.
 */
final class GroupCallback extends DataCallback {
	final TimelineGroup group;

	GroupCallback(TimelineGroup group) {
		this.group = group;
	}

	@Override
	public final void onDataChanged() {
		if (group.refresh()) {
			group.timeline.notifyDataChanged();
		}
	}
}
