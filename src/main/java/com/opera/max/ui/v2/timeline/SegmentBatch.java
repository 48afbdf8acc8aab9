package com.opera.max.ui.v2.timeline;

import com.opera.max.web.NetworkState;
import com.opera.max.web.NetworkType;
import com.opera.max.web.RoamingType;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one network period with the state changes around them up to the next period with
 * items, all latest first, in the order they were added.
 */
final class SegmentBatch {
	private final List entries = new ArrayList();
	/**
	 * The size of entries after the last items were added; what follows are older changes.
	 */
	private int itemsEnd;

	final boolean hasItems() {
		return itemsEnd > 0;
	}

	final void addItems(List list) {
		entries.addAll(list);
		itemsEnd = entries.size();
	}

	/**
	 * later follows earlier in time. Each of roaming, Wi-Fi and savings that differs between them
	 * adds one change at the later state's time; Wi-Fi changes only when Wi-Fi traffic is shown.
	 */
	final void addNetworkChange(NetworkState later, NetworkState earlier, boolean includeWifi) {
		boolean roaming = later.roamingType == RoamingType.ROAMING_ABROAD;
		if (roaming != (earlier.roamingType == RoamingType.ROAMING_ABROAD)) {
			entries.add(new GroupNode(later.time, GroupNode.ChangeType.ROAMING, roaming));
		}
		boolean wifi = later.type == NetworkType.CARRIER_WIFI;
		if (includeWifi && wifi != (earlier.type == NetworkType.CARRIER_WIFI)) {
			entries.add(new GroupNode(later.time, GroupNode.ChangeType.WIFI, wifi));
		}
		if (later.wifi != earlier.wifi) {
			entries.add(new GroupNode(later.time, GroupNode.ChangeType.SAVINGS, later.wifi));
		}
	}

	/**
	 * The changes after the last batch are older than any traffic and are left out.
	 */
	final void appendTo(List output, boolean last) {
		output.addAll(last ? entries.subList(0, itemsEnd) : entries);
	}
}
