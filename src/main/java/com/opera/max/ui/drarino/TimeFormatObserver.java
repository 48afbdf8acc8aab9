/*
 * Redraws the timeline when the device switches between the 12-hour and 24-hour clock. It
 * remembers the last setting seen, so notifications that bring no actual change cause no redraw.
 */
package com.opera.max.ui.drarino;

import android.content.Context;
import android.text.format.DateFormat;

import com.opera.max.web.TimeChangeListener;

final class TimeFormatObserver extends TimeChangeListener {

	final TimelineListView owner;

	/**
	 * Read from the context at construction and compared on each event.
	 */
	private boolean is24Hour;

	public TimeFormatObserver(TimelineListView owner, Context context) {
		super();
		this.owner = owner;
		is24Hour = DateFormat.is24HourFormat(context);
	}

	@Override
	public final void onTimeFormatChanged(int what) {
		// only event type 2 is handled, and only when the 12/24-hour setting really flipped
		if (what == 2
				&& is24Hour != DateFormat.is24HourFormat(owner.getContext())) {
			is24Hour = !is24Hour;
			owner.refreshAdapter();
		}
	}
}
