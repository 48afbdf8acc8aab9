/*
 * Sorts TrafficCounters entries by their time field, latest first: 200 against 100 returns -1, and
 * equal times return 0.
 */
package com.opera.max.util;

import com.opera.max.web.TrafficCounters;

import java.util.Comparator;

public final class DescendingSizeComparator implements Comparator<TrafficCounters> {

	@Override
	public final int compare(TrafficCounters trafficItem1, TrafficCounters trafficItem2){
		
		long index1 = trafficItem1.time;
		long index2 = trafficItem2.time;
		
		int result;
		
		if (index1 == index2) {
			result = 0;
		} else {
			result = index1 > index2 ? -1 : 1;
		}
		
		return result;
	}
}
