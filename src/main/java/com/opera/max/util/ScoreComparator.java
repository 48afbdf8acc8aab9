/*
 * Orders AppNode entries by label using StringUtils.compareNatural, the same ordering
 * ApplicationComparator applies to app names.
 */
package com.opera.max.util;

import com.opera.max.web.AppNode;

import java.util.Comparator;

public final class ScoreComparator implements Comparator<AppNode> {

	@Override
	public final int compare(AppNode trafficItem1, AppNode trafficItem2) {

		return StringUtils.compareNatural(trafficItem1.getLabel(), trafficItem2.getLabel());
	}

}
