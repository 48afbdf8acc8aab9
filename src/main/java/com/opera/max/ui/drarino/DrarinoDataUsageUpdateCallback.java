/*
 * Forwards each data-change notification to the card's refreshUsageData and does no filtering of
 * its own.
 */
package com.opera.max.ui.drarino;

import com.opera.max.web.DataCallback;

final class DrarinoDataUsageUpdateCallback extends DataCallback {
    final DrarinoDataUsageCard card;

    DrarinoDataUsageUpdateCallback(final DrarinoDataUsageCard card) {
            this.card = card;
    }

    @Override
    public final void onDataChanged() {
            card.refreshUsageData();
    }
}
