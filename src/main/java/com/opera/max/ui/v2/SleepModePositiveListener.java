package com.opera.max.ui.v2;

import android.view.View;

/**
 * Confirm of the leave dialog: the changed settings are saved.
 */
final class SleepModePositiveListener implements View.OnClickListener {
    final SleepModeSettingsFragment fragment;

    SleepModePositiveListener(SleepModeSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.saveSettings();
    }
}
