/*
 * Turns a click on a view into a toggle of the card's mobile switch.
 */
package com.opera.max.ui.v2;

import android.view.View;

final class AppDetailsCardToggleClickListener implements View.OnClickListener {
    final AppDetailsCard card;

    AppDetailsCardToggleClickListener(AppDetailsCard appDetailsCard) {
        super();
        this.card = appDetailsCard;
    }

    @Override
    public final void onClick(View v) {
        // A disabled switch is left unchanged.
        if (this.card.mobileSwitch.isEnabled()) {
            this.card.mobileSwitch.toggle();
        }
    }
}
