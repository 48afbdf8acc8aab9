/*
 * Forwards every data-change notice, unfiltered, to the timeline it was made for, through its
 * notifyDataChanged.
 */
package com.opera.max.ui.v2.timeline;

import com.opera.max.web.DataChangeListener;

final class DataChangeListenerImpl implements DataChangeListener {
	final BaseTimelineView timeline;

	DataChangeListenerImpl(BaseTimelineView timeline) {
		this.timeline = timeline;
	}

	@Override
	public final void onDataChanged() {
		timeline.notifyDataChanged();
	}
}
