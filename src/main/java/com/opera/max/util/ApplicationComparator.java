/*
 * Orders AppTrafficItem entries by used bytes, free bytes or app name, with the key fixed at
 * construction. compare picks the comparison from the SortOrder. The used and free comparisons put
 * larger byte counts first and break ties through each other and then by natural name order. Names
 * are looked up through ApplicationManager.
 */
package com.opera.max.util;

import com.opera.max.BoostApplication;
import com.opera.max.web.AppTrafficItem;
import com.opera.max.web.ApplicationManager;

import java.util.Comparator;

public final class ApplicationComparator implements Comparator<AppTrafficItem> {

	/**
	 * Computed from UtilConstants' desired assertion status rather than this class's; while it is
	 * false, compare does not throw AssertionError for an unexpected sort order.
	 */
	private static final boolean assertionsOff;
	
	private final SortOrder sortOrder;
	private final boolean ascending;
	private final boolean tieBreak;
	private final ApplicationManager appManager;

	static {
		assertionsOff = !UtilConstants.class.desiredAssertionStatus();
	}

	public ApplicationComparator(SortOrder sortOrder) {

		// The manager is fetched once here and reused by every name comparison.
		appManager = ApplicationManager.getInstance(BoostApplication.getAppContext());
		
		this.sortOrder = sortOrder;
		this.ascending = true;
		this.tieBreak = true;
	}
	
	@Override
	public final int compare(AppTrafficItem trafficItem1,
			AppTrafficItem trafficItem2) {

		int result;
		
		switch (sortOrder) {
		case BY_USED:
			result = this.compareUsed(trafficItem1, trafficItem2, tieBreak);
			break;
		case BY_FREE:
			result = this.compareFree(trafficItem1, trafficItem2, tieBreak);
			break;
		default:
			if (!assertionsOff && sortOrder != SortOrder.BY_NAME) {
				throw new AssertionError();
			}
			result = this.compareByName(trafficItem1, trafficItem2);
			
		}
		// ascending is always true in this class, so the result passes through unchanged.
		return ascending ? result : -result;

	}
	
	private int compareUsed(AppTrafficItem trafficItem1, AppTrafficItem trafficItem2,
			boolean tieBreak) {
		
		int result = 0;
		long used1 = trafficItem1.getUsedBytes();
		long used2 = trafficItem2.getUsedBytes(); 
		if (used1 == used2) {
			result = 0;
			// The nested call passes tieBreak false, so compareUsed and compareFree never recurse
			// back into each other; items equal in both used and free fall through to the name.
			if (tieBreak) {
				result = compareFree(trafficItem1, trafficItem2, false);
				if (result == 0) {
					result = compareByName(trafficItem1, trafficItem2);
				}
			}
		} else {
			// Larger usage sorts first: used 500 against used 200 gives -1, placing the first item
			// ahead.
			result = used1 < used2 ? 1 : -1;
		}

		return result;
	}

	private int compareFree(AppTrafficItem trafficItem1, AppTrafficItem trafficItem2,
			boolean tieBreak) {
		
		int result = 0;
		long free1 = trafficItem1.getFreeBytes();
		long free2 = trafficItem2.getFreeBytes(); 
		if (free1 == free2) {
			result = 0;
			if (tieBreak) {
				result = compareUsed(trafficItem1, trafficItem2, false);
				if (result == 0) {
					result = compareByName(trafficItem1, trafficItem2);
				}
			}
		} else {
			result = free1 < free2 ? 1 : -1;
		}

		return result;
	}
	
	private int compareByName(AppTrafficItem trafficItem1, AppTrafficItem trafficItem2) {
		
		return StringUtils.compareNatural(
				appManager.getAppName(trafficItem1.getAppId()),
				appManager.getAppName(trafficItem2.getAppId()));
	}
}
