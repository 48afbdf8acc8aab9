/*
 * Turns a click on a view into a toggle of the card's blocking checkbox.
 */
package com.opera.max.ui.v2;

import android.view.View;

final class AppDetailsCard2ToggleClickListener implements View.OnClickListener {
    final AppDetailsCard2 card;

    AppDetailsCard2ToggleClickListener(AppDetailsCard2 appDetailsCard2) {
        super();
        this.card = appDetailsCard2;
    }

    @Override
    public final void onClick(View v) {
        // A disabled checkbox is left unchanged.
        if (this.card.blockingCheck.isEnabled()) {
            this.card.blockingCheck.toggle();
        }
    }
}
