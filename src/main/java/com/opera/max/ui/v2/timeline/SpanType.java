package com.opera.max.ui.v2.timeline;

/**
 * Kind of a timeline item; it picks the row the item is drawn with.
 */
public enum SpanType {
	GAP, APP, APP_STACKED, MERGED, STATE_CHANGE, PLACEHOLDER, CONNECTION
}
