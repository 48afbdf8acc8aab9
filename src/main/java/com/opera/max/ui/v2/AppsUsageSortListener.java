/*
 * Applies a choice from the apps menu to the card: a sort item changes the card's sort mode and
 * its label, while the show-all item toggles whether all apps are listed and expands or collapses
 * the indicator. Each path that changes something ends by calling access$1300 on the card.
 */
package com.opera.max.ui.v2;

import com.opera.max.ui.drarino.AppsMenuItem;
import com.opera.max.ui.drarino.AppsMenuListener;
import com.opera.max.util.AppSortOrder;
import com.trafficctr.miui.R;

final class AppsUsageSortListener implements AppsMenuListener {
    final AppsUsageCard card;

    AppsUsageSortListener(AppsUsageCard card) {
        this.card = card;
    }

    @Override
    public final void onMenuItemSelected(AppsMenuItem sortType) {
        switch (sortType) {
        case SORT_BY_FREE:
            // Picking the mode already in use does nothing, so neither access method nor the label
            // update runs.
            if (card.sortMode != AppSortOrder.BY_FREE) {
                card.sortMode = AppSortOrder.BY_FREE;
                AppsUsageCard card = this.card;
                boolean show = card.showAllApps;
                AppsUsageCard.access$1200(card);
                this.card.sortModeLabel.setText(R.string.v2_card_apps_usage_sort_mode_by_free);
                AppsUsageCard.access$1300(this.card);
            }
            break;
        case SORT_BY_USED:
            if (card.sortMode != AppSortOrder.BY_USED) {
                card.sortMode = AppSortOrder.BY_USED;
                AppsUsageCard card = this.card;
                boolean show = card.showAllApps;
                AppsUsageCard.access$1200(card);
                this.card.sortModeLabel.setText(R.string.v2_card_apps_usage_sort_mode_by_used);
                AppsUsageCard.access$1300(this.card);
            }
            break;
        case SORT_BY_NAME:
            if (card.sortMode != AppSortOrder.BY_NAME) {
                card.sortMode = AppSortOrder.BY_NAME;
                AppsUsageCard.access$1200(this.card);
                this.card.sortModeLabel.setText(R.string.v2_card_apps_usage_sort_mode_by_name);
                AppsUsageCard.access$1300(this.card);
            }
            break;
        case SHOW_ALL_APPS:
            // The flag is flipped first; access$1200 then runs only when the new value shows all
            // apps, while access$1300 runs on both branches. Example: false becomes true, so
            // access$1200 runs and the indicator expands.
            card.showAllApps = !card.showAllApps;
            if (card.showAllApps) {
                AppsUsageCard.access$1200(card);
                card.expandIndicator.expand();
            } else {
                card.expandIndicator.collapse();
            }
            AppsUsageCard.access$1300(this.card);
            break;
        }
    }
}
