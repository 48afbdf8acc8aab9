package com.opera.max.ui.v2.timeline;

/**
 * DAILY rows stamp times of day; MONTHLY rows stamp dates.
 */
public enum TimelineFormat {
	DAILY, MONTHLY;

	public final boolean isCompact() {
		return this == MONTHLY;
	}

	public final boolean isFull() {
		return this == DAILY;
	}
}
