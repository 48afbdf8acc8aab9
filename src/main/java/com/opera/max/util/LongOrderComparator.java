/*
 * Sorts ByteCounter entries by their firstUse value; ascending is always true, so smaller values
 * come first, for example 5 against 9 returns -1, and equal values return 0.
 */
package com.opera.max.util;

import com.opera.max.web.ByteCounter;

import java.util.Comparator;

public final class LongOrderComparator implements Comparator<ByteCounter> {
	
	private final boolean ascending;
	
	public LongOrderComparator() {
		 
		this.ascending = true;
	}
	
	@Override
	public final int compare(ByteCounter trafficItem1, ByteCounter trafficItem2){
		
		long long1 = trafficItem1.firstUse;
		long long2 = trafficItem2.firstUse;
		
		int result;
		
		if (long1 == long2) {
			result = 0;
		} else {
			result = (long1 < long2) ? (ascending ? -1 : 1) : (ascending ? 1 : -1);
		}
		
		return result;
	}
}
