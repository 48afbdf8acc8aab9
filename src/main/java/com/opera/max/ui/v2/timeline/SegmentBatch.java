package com.opera.max.ui.v2.timeline;

import com.opera.max.web.NetworkState;
import com.opera.max.web.NetworkType;
import com.opera.max.web.RoamingType;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one network period followed by the state changes up to the next period with items,
 * all latest first.
 */
final class SegmentBatch {
	private final List items = new ArrayList();
	private final List changes = new ArrayList();

	final boolean hasItems() {
		return !items.isEmpty();
	}

	final void addItems(List list) {
		items.addAll(list);
	}

	/**
	 * later follows earlier in time. Each of roaming, Wi-Fi and savings that differs between them
	 * adds one change at the later state's time; Wi-Fi changes only when Wi-Fi traffic is shown.
	 */
	final void addNetworkChange(NetworkState later, NetworkState earlier, boolean includeWifi) {
		boolean roaming = later.roamingType == RoamingType.ROAMING_ABROAD;
		if (roaming != (earlier.roamingType == RoamingType.ROAMING_ABROAD)) {
			changes.add(new GroupNode(later.time, GroupNode.ChangeType.ROAMING, roaming));
		}
		boolean wifi = later.type == NetworkType.CARRIER_WIFI;
		if (includeWifi && wifi != (earlier.type == NetworkType.CARRIER_WIFI)) {
			changes.add(new GroupNode(later.time, GroupNode.ChangeType.WIFI, wifi));
		}
		if (later.wifi != earlier.wifi) {
			changes.add(new GroupNode(later.time, GroupNode.ChangeType.SAVINGS, later.wifi));
		}
	}

	/**
	 * The changes after the last batch are older than any traffic and are left out.
	 */
	final void appendTo(List output, boolean last) {
		output.addAll(items);
		if (!last) {
			output.addAll(changes);
		}
	}
}
