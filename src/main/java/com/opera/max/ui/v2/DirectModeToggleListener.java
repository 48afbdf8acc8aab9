package com.opera.max.ui.v2;

import android.widget.CompoundButton;

/**
 * The debug screen's direct-mode switch: savings off, traffic passes the VPN untouched.
 */
final class DirectModeToggleListener implements CompoundButton.OnCheckedChangeListener {
    final BoostDebugActivity activity;

    DirectModeToggleListener(BoostDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        AppSettings.getInstance(activity).setEnabled(SettingKey.VPN_DIRECT_MODE, isChecked);
    }
}
