package com.opera.max.ui.v2.timeline;

import com.opera.max.web.TrafficRecord2;

/**
 * Small traffic of several apps shown as one background-data item at one time. Standalone it is a
 * MERGED item; otherwise it goes into a stack of apps.
 */
public class MergedSegment extends AppNode {
	static final int MERGED_UID = -4;

	public MergedSegment(boolean standalone, long time, TrafficRecord2 traffic, int subtype, int netTypeId) {
		super(true, time, time, MERGED_UID, new TrafficRecord2(traffic), subtype, netTypeId);
		type = standalone ? SpanType.MERGED : SpanType.APP_STACKED;
	}

	public final void addTraffic(TrafficRecord2 traffic) {
		getTraffic().add(traffic);
	}

	public final boolean isEmpty() {
		return getTraffic().isEmpty();
	}

	public static boolean isMergedUid(int uid) {
		return uid == MERGED_UID;
	}
}
