package com.opera.max.ui.v2;

import android.view.View;

/**
 * Savings are turned on: VPN consent is asked for; the result sets direct mode.
 */
final class EnableSavingsListener implements View.OnClickListener {
    final SavingsOffActivity activity;

    EnableSavingsListener(SavingsOffActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startPrepare();
    }
}
