/*
 * Reacts to connectivity changes. When the connection class changed and some group covers the
 * present, it sets needsRefresh and reloads group snapshots.
 */
package com.opera.max.ui.drarino;

import android.net.NetworkInfo;

import com.opera.max.web.NetworkChangeListener;

final class TimelineNetworkListener implements NetworkChangeListener {
	final TimelineListView owner;

	TimelineNetworkListener(TimelineListView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onNetworkChanged(NetworkInfo networkInfo) {
		if (owner.updateConnectionType(networkInfo)) {
			// only groups whose range is open or includes now are affected
			boolean hasDirty = false;
			int count = owner.groups.size();
			for (int i = 0; i < count; ++i) {
				TimelineGroup g = (TimelineGroup) owner.groups.get(i);
				// One matching group is enough, because needsRefresh then applies to the reload
				// pass, which walks every group.
				if (g.timeSpan == null || g.timeSpan.containsNow()) {
					hasDirty = true;
					break;
				}
			}
			if (hasDirty) {
				owner.needsRefresh = true;
				owner.refreshGroupsData();
			}
		}
	}
}
