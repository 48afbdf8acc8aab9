package com.opera.max.ui.v2.timeline;

/**
 * Told, through the main looper, after a timeline's rows change.
 */
public interface TimelineListener {
	void onTimelineUpdated();
}
