/*
 * Copies a checkbox change to the card's app as that app's mobile-network blocked state.
 */
package com.opera.max.ui.v2;

import android.widget.CompoundButton;

import com.opera.max.web.NetworkType2;

final class AppDetailsCard2CheckListener implements CompoundButton.OnCheckedChangeListener {
    final AppDetailsCard2 card;

    AppDetailsCard2CheckListener(AppDetailsCard2 appDetailsCard2) {
        super();
        this.card = appDetailsCard2;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Writes only when an app is attached and its state differs, so setting the box to match
        // the app stores nothing.
        if (this.card.app != null && this.card.app.isBlocked(NetworkType2.MOBILE) != isChecked) {
            this.card.app.setBlocked(isChecked, NetworkType2.MOBILE);
        }
    }
}
