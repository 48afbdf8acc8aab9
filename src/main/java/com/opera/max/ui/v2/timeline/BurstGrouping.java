package com.opera.max.ui.v2.timeline;

import com.opera.max.web.NetworkState;

import java.util.List;

/**
 * Bursts of traffic split by quiet minutes, for one app's timeline.
 */
final class BurstGrouping implements GroupingStrategy {
	@Override
	public List group(List counters, NetworkState network, NetworkState prevNetwork, List unmatched) {
		return TimelineSegmenter.toIntervals(counters, network);
	}
}
