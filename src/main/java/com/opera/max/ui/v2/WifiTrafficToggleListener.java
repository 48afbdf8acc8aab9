/*
 * Each flip of the switch writes its state to AppSettings under SHOW_WIFI_TRAFFIC. The settings
 * are fetched with the activity as context, and nothing else on the screen changes here.
 */
package com.opera.max.ui.v2;

import android.widget.CompoundButton;

/**
 * The debug screen's switch for showing Wi-Fi traffic too.
 */
final class WifiTrafficToggleListener implements CompoundButton.OnCheckedChangeListener {
    final BoostDebugActivity activity;

    WifiTrafficToggleListener(BoostDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        AppSettings.getInstance(activity).setEnabled(SettingKey.SHOW_WIFI_TRAFFIC, isChecked);
    }
}
