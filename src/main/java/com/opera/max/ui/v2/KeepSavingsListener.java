/*
 * Click handler for a SavingsOffActivity button. It only finishes the activity and changes no
 * setting.
 */
package com.opera.max.ui.v2;

import android.view.View;

/**
 * Savings stay off: the dialog closes.
 */
final class KeepSavingsListener implements View.OnClickListener {
    final SavingsOffActivity activity;

    KeepSavingsListener(SavingsOffActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
