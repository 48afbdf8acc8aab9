package com.opera.max.ui.v2.timeline;

import com.opera.max.util.TimeRange;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects app nodes. The range starts as the first node's span.
 */
final class AppGroup {
	TimeRange range;
	final List items = new ArrayList();

	public AppGroup(AppNode item) {
		range = new TimeRange(item.getStartTime(), item.getEndTime());
		items.add(item);
	}
}
