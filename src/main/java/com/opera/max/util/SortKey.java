/*
 * Which time of a TimeSpan TimelineItemComparator orders by: its start or its end.
 */
package com.opera.max.util;

public enum SortKey {
	BY_START, BY_END;
}
