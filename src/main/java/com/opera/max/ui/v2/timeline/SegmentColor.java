/*
 * Kind of segment colour; TimelineStyle maps each to a real colour.
 */
package com.opera.max.ui.v2.timeline;

public enum SegmentColor {
	INACTIVE, COMPRESSED, UNCOMPRESSED, SAVINGS_OFF, ROAMING
}
