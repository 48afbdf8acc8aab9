/*
 * The three keys ApplicationComparator can sort app traffic items by.
 */
package com.opera.max.util;

public enum SortOrder {
	
	BY_USED,
	BY_FREE,
	BY_NAME;

}
