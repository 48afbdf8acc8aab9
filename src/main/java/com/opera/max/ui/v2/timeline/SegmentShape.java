package com.opera.max.ui.v2.timeline;

/**
 * Where a segment puts its dots; the row puts its time stamps beside them.
 */
public enum SegmentShape {
	DOT_CENTER, DOT_BOTTOM, DOT_TOP, LINE, DOTS_TOP_BOTTOM
}
