/*
 * Handles a tap on the apps usage list by reading the tapped entry from the card's own adapter and
 * reacting to its uid. Some entries make the card refresh, some are ignored, and the rest open the
 * details screen for that app. Entries that are not AppTrafficItem are skipped.
 */
package com.opera.max.ui.v2;

import android.view.View;
import android.widget.AdapterView;

import com.opera.max.util.AppDetailsTrigger;
import com.opera.max.web.AppTrafficItem;

final class AppsUsageItemClickListener implements AdapterView.OnItemClickListener {
	final AppsUsageCard card;

	AppsUsageItemClickListener(AppsUsageCard card) {
		this.card = card;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from the card's adapter, not from parent, so position must index the
		// card's list.
		Object content = card.appsList.getAdapter().getItem(position);
		if (content instanceof AppTrafficItem) {
			AppTrafficItem appTrafficItem = (AppTrafficItem) content;
			int uid = appTrafficItem.getUid();
			// negative uids mark special list entries that have no app details
			if (appTrafficItem.getUid() == -3) {
				card.needsRefresh = true;
				card.requestRefresh();
			} else if (appTrafficItem.getUid() != -4) {
				// With no time range set, the details screen gets 0L as its start.
				AppDetailsActivity.launch(card.getContext(), uid,
					card.timeRange != null ? card.timeRange.getStart() : 0L, false,
					AppDetailsTrigger.TRAFFIC_RANKING);
			}
		}
	}
}
