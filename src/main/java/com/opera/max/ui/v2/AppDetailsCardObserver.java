/*
 * Refreshes the card whenever the observed data reports a change; other callbacks keep the
 * adapter's behaviour.
 */
package com.opera.max.ui.v2;

import com.opera.max.web.ObserverAdapter;

final class AppDetailsCardObserver extends ObserverAdapter {
    final AppDetailsCard card;

    AppDetailsCardObserver(AppDetailsCard appDetailsCard) {
        super();
        this.card = appDetailsCard;
    }

    @Override
    public final void onDataChanged() {
        this.card.refresh();
    }
}
