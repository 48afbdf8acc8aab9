/*
 * Applies menu choices to an AppsUsageCard by writing its fields directly and then calling
 * requestRefresh. SHOW_ALL_APPS flips the card's expanded state and starts or stops its controller
 * to match. Each sort choice changes the label and refreshes only when it differs from the current
 * order, so choosing the current order again does nothing.
 */
package com.opera.max.ui.v2;

import com.opera.max.ui.drarino.SortOrder;
import com.opera.max.ui.drarino.SortOrderListener;
import com.trafficctr.miui.R;

final class AppsUsageMenuListener implements SortOrderListener {
	final AppsUsageCard card;

	AppsUsageMenuListener(AppsUsageCard card) {
		this.card = card;
	}

	@Override
	public final void onSortOrderSelected(SortOrder sortOrder) {
		switch (sortOrder) {
			case SHOW_ALL_APPS:
				// Each selection flips the state. Expanding sets needsRefresh and starts the
				// controller. Collapsing only stops the controller, yet still calls
				// requestRefresh.
				card.expanded = !card.expanded;

				if (card.expanded) {
					card.needsRefresh = true;
					card.controller.start();
				} else {
					card.controller.stop();
				}

				card.requestRefresh();
				break;

			case SORT_BY_FREE:
				// BY_FREE is the util SortOrder, a different type from the menu SortOrder this
				// switch is on.
				if (card.sortOrder != com.opera.max.util.SortOrder.BY_FREE) {
					card.sortOrder = com.opera.max.util.SortOrder.BY_FREE;
					card.needsRefresh = true;
					card.sortModeText.setText(R.string.v2_card_apps_usage_sort_mode_by_free);
					card.requestRefresh();
				}
				break;

			case SORT_BY_USED:
				if (card.sortOrder != com.opera.max.util.SortOrder.BY_USED) {
					card.sortOrder = com.opera.max.util.SortOrder.BY_USED;
					card.needsRefresh = true;
					card.sortModeText.setText(R.string.v2_card_apps_usage_sort_mode_by_used);
					card.requestRefresh();
				}
				break;

			case SORT_BY_NAME:
				if (card.sortOrder != com.opera.max.util.SortOrder.BY_NAME) {
					card.sortOrder = com.opera.max.util.SortOrder.BY_NAME;
					card.needsRefresh = true;
					card.sortModeText.setText(R.string.v2_card_apps_usage_sort_mode_by_name);
					card.requestRefresh();
				}
				break;

			default:
				break;
		}
	}
}
