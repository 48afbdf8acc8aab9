/*
 * Observer adapter that forwards each onUpdate to the yearly usage card's onDataUpdated. Other
 * observer callbacks keep ObserverAdapter's behavior.
 */
package com.opera.max.ui.drarino;

import com.opera.max.web.ObserverAdapter;

final class YearlyCardRefreshCallback extends ObserverAdapter {

    final DrarinoYearlyDataUsageCard card;

    YearlyCardRefreshCallback(DrarinoYearlyDataUsageCard drarinoYearlyDataUsageCard) {
        card = drarinoYearlyDataUsageCard;
    }

    @Override
    public final void onUpdate() {
        card.onDataUpdated();
    }
}
