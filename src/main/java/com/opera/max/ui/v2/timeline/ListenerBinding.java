/*
 * HandlerTask that calls onTimelineUpdated on its listener; BaseTimelineView posts it after data
 * changes and cancels it when the listener is replaced.
 */
package com.opera.max.ui.v2.timeline;

import com.opera.max.util.HandlerTask;

public final class ListenerBinding extends HandlerTask {
	final TimelineListener listener;
	final BaseTimelineView timeline;

	public ListenerBinding(BaseTimelineView timeline, TimelineListener listener) {
		this.timeline = timeline;
		this.listener = listener;
    }

	@Override
    protected final void execute() {
		listener.onTimelineUpdated();
    }
	
}
