package com.opera.max.ui.v2.timeline;

import com.opera.max.web.NetworkState;

import java.util.List;

/**
 * Turns the counters of one network period into timeline items, latest first.
 */
interface GroupingStrategy {
	List group(List counters, NetworkState network, NetworkState prevNetwork, List unmatched);
}
