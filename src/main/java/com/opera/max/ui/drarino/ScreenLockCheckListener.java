package com.opera.max.ui.drarino;

import android.widget.CompoundButton;

import com.opera.max.web.VpnHelper;

/**
 * Maps the switch directly onto VpnHelper.enableSavings: checked turns the VPN on, unchecked turns
 * it off.
 */
final class ScreenLockCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final DrarinoScreenLockUsageActivty activity;

    ScreenLockCheckListener(DrarinoScreenLockUsageActivty activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VpnHelper.enableSavings(activity, isChecked);
    }
}
