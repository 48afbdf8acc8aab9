package com.opera.max.ui.v2;

import com.opera.max.interop.TaskCallback;
import com.opera.max.web.NetworkType;

final class AppDetailsCard2SyncListener implements TaskCallback {
    final AppDetailsCard2 card;

    AppDetailsCard2SyncListener(AppDetailsCard2 appDetailsCard2) {
        super();
        this.card = appDetailsCard2;
    }

    /**
     * Skipped while the card has no app. Otherwise the switch is set to match the stored mobile
     * state.
     */
    @Override
    public final void run() {
        if (this.card.app != null) {
            this.card.mobileSwitch.setChecked(this.card.app.isEnabled(NetworkType.MOBILE));
        }
    }
}
