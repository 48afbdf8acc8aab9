/*
 * Holds AppNodes sharing one time range, seeded from the first node's start time and duration.
 */
package com.opera.max.ui.v2.timeline;

import com.opera.max.util.TimeRange;

import java.util.ArrayList;
import java.util.List;

final class SegmentCluster {
	TimeRange range;
	final List nodes = new ArrayList();

	public SegmentCluster(AppNode item) {
		range = new TimeRange(item.getStartTime(), item.getDuration());
		nodes.add(item);
	}
}
