package com.opera.max.ui.v2.timeline;

import android.text.format.DateUtils;

import com.opera.max.util.TimeRange;

/**
 * One timeline item between two times; as such it is a gap without traffic. The display times are
 * where the row is drawn and start as the real ones.
 */
public class TimeSpan {
	SpanType type = SpanType.GAP;
	long start;
	long end;
	private long displayStart;
	private long displayEnd;

	public TimeSpan(long start, long end) {
		this.start = start;
		this.end = end;
		displayStart = start;
		displayEnd = end;
	}

	public final long getStart() {
		return start;
	}

	public final long getEnd() {
		return end;
	}

	public final long getStartTime() {
		return start;
	}

	public final long getEndTime() {
		return end;
	}

	public final long getDuration() {
		return end - start;
	}

	public final long getDisplayStart() {
		return displayStart;
	}

	public final long getDisplayEnd() {
		return displayEnd;
	}

	public final void setDisplayStart(long time) {
		displayStart = time;
	}

	public final void setDisplayEnd(long time) {
		displayEnd = time;
	}

	public SegmentColor getColor() {
		return SegmentColor.INACTIVE;
	}

	/**
	 * Any item with an app's traffic: alone, stacked or merged.
	 */
	public final boolean isApp() {
		return type == SpanType.APP || type == SpanType.APP_STACKED || type == SpanType.MERGED;
	}

	public final boolean isStacked() {
		return type == SpanType.APP_STACKED;
	}

	public final boolean isGap() {
		return type == SpanType.GAP;
	}

	public final boolean isMerged() {
		return type == SpanType.MERGED;
	}

	public final boolean isGroup() {
		return type == SpanType.STATE_CHANGE;
	}

	public final boolean isStateChange() {
		return type == SpanType.STATE_CHANGE;
	}

	public final boolean isPlaceholder() {
		return type == SpanType.PLACEHOLDER;
	}

	/**
	 * Network changes and the connection row bound the item lists; no gap is put before them.
	 */
	public final boolean isNetworkChange() {
		return type == SpanType.STATE_CHANGE;
	}

	public final boolean isBoundary() {
		return type == SpanType.CONNECTION || type == SpanType.PLACEHOLDER;
	}

	public boolean isRoaming() {
		return false;
	}

	/**
	 * Items with traffic; the timeline line runs on through them.
	 */
	public final boolean isActive() {
		return isApp();
	}

	public final boolean isValid() {
		return end >= start;
	}

	/**
	 * A span whose times are not known: nothing before the epoch.
	 */
	public final boolean isUnknown() {
		return start <= 0;
	}

	/**
	 * An item ending within the last minute is still going on.
	 */
	public final boolean isOngoing() {
		return isActive() && TimeRange.now() - end < DateUtils.MINUTE_IN_MILLIS;
	}
}
