package com.opera.max.ui.v2.timeline;

/**
 * Closes a timeline at the time its data starts.
 */
public class PlaceholderItem extends TimeSpan {
	private final boolean origin;

	private PlaceholderItem(long time, boolean origin) {
		super(time, time);
		this.origin = origin;
		type = SpanType.PLACEHOLDER;
	}

	public static PlaceholderItem create(long time) {
		return new PlaceholderItem(time, true);
	}

	public final boolean isOrigin() {
		return origin;
	}
}
