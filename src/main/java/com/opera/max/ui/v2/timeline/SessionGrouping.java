package com.opera.max.ui.v2.timeline;

import com.opera.max.web.NetworkState;

import java.util.List;

/**
 * All apps of a period, stacked where they overlap, small traffic carried over as pending.
 */
final class SessionGrouping implements GroupingStrategy {
	@Override
	public List group(List counters, NetworkState network, NetworkState prevNetwork, List unmatched) {
		return TimelineSegmenter.groupIntoSegments(counters, network, prevNetwork, unmatched);
	}
}
