/*
 * Line style of a segment: DOTTED draws dashes, SOLID a plain line.
 */
package com.opera.max.ui.v2.timeline;

public enum SegmentStyle {
	SOLID, DOTTED
}
