package com.opera.max.ui.v2;

import android.view.View;

/**
 * Cancel of the leave dialog: the screen closes without saving.
 */
final class SleepModeNegativeListener implements View.OnClickListener {
    final SleepModeSettingsFragment fragment;

    SleepModeNegativeListener(SleepModeSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.getActivity().finish();
    }
}
