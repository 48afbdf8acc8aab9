/*
 * Maps each SortOrder ordinal to a case number, 1 for BY_USED and 2 for BY_FREE; BY_NAME keeps 0,
 * as does any constant missing at run time.
 */
package com.opera.max.util;

final class SortOrderSwitchMap {
	
	static final int[] $SWITCH_TABLE$com$opera$max$util$SortOrder = new int[SortOrder.values().length];
	
	static {
		try {
			$SWITCH_TABLE$com$opera$max$util$SortOrder[SortOrder.BY_USED.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SWITCH_TABLE$com$opera$max$util$SortOrder[SortOrder.BY_FREE.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {
		}
	}
}
