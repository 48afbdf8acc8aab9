/*
 * Keeps the last seen 12/24-hour setting and compares it with the current one on each format
 * change, so callbacks without a real flip cause no refresh.
 */
package com.opera.max.ui.v2.timeline;

import android.content.Context;
import android.text.format.DateFormat;

/**
 * Redraws the rows when the 12/24-hour setting really flips.
 */
final class TimeChangeListener extends com.opera.max.web.TimeChangeListener {
	final BaseTimelineView timeline;
	private boolean is24Hour;

	TimeChangeListener(BaseTimelineView timeline, Context context) {
		this.timeline = timeline;
		is24Hour = DateFormat.is24HourFormat(context);
	}

	@Override
	public final void onTimeFormatChanged(int what) {
		if (is24Hour != DateFormat.is24HourFormat(timeline.getContext())) {
			// The two booleans differ here, so negating the stored one matches the new setting.
			is24Hour = !is24Hour;
			BaseTimelineView.restartRefresh(timeline);
		}
	}
}
