/*
 * On an apps-changed event, sets the card's blocking checkbox to the app's current mobile blocked
 * state.
 */
package com.opera.max.ui.v2;

import com.opera.max.interop.AppsChangeListener;
import com.opera.max.web.NetworkType2;

final class AppDetailsCard2SyncListener implements AppsChangeListener {
    final AppDetailsCard2 card;

    AppDetailsCard2SyncListener(AppDetailsCard2 appDetailsCard2) {
        super();
        this.card = appDetailsCard2;
    }

    @Override
    public final void onAppsChanged() {
        // Skipped while no app is attached to the card.
        if (this.card.app != null) {
            this.card.blockingCheck.setChecked(this.card.app.isBlocked(NetworkType2.MOBILE));
        }
    }
}
