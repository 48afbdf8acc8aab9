/*
 * Forwards timeline refreshes to an external TimelineListener. The list posts it on each adapter
 * refresh and cancels it when the listener is replaced.
 */
package com.opera.max.ui.drarino;

import com.opera.max.ui.v2.timeline.TimelineListener;
import com.opera.max.util.HandlerTask;

public final class TimelineListenerTask extends HandlerTask {
	final TimelineListView owner;
	final TimelineListener listener;

	public TimelineListenerTask(TimelineListView owner, TimelineListener listener) {
		super();
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	protected final void execute() {
		listener.onTimelineUpdated();
	}
}
