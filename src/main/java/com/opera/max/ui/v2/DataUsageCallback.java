package com.opera.max.ui.v2;

import com.opera.max.web.DataCallback;

/**
 * New counters for the card's range are drawn at once.
 */
final class DataUsageCallback extends DataCallback {
    final DataUsageCard card;

    DataUsageCallback(DataUsageCard card) {
        this.card = card;
    }

    @Override
    public final void onDataChanged() {
        card.updateViews();
    }
}
