/*
 * Sorts NetworkState entries by their time field, latest first, the reverse of
 * AscendingTrafficComparator: 100 against 200 returns 1.
 */
package com.opera.max.util;

import com.opera.max.web.NetworkState;

import java.util.Comparator;

public final class DescendingTrafficComparator implements Comparator<NetworkState> {

	@Override
	public final int compare(NetworkState trafficItem1, NetworkState trafficItem2){
		
		long index1 = trafficItem1.time;
		long index2 = trafficItem2.time;
		
		int result;
		
		if (index1 == index2) {
			result = 0;
			
		} else {
			result = index1 < index2 ? 1 : -1;
		}
		
		return result;
	}
}
