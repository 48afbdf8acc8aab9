/*
 * Writes the online-configuration flag and calls the manager's onUpdated only when the switch
 * differs from the current enabled state. It refreshes the debug info every time.
 */
package com.opera.max.ui.v2;

import android.widget.CompoundButton;

import com.opera.max.AppSettings;
import com.opera.max.vpn.OnlineConfigManager;

final class OnlineConfigToggleListener implements CompoundButton.OnCheckedChangeListener {
    final BoostDebugActivity activity;

    OnlineConfigToggleListener(BoostDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        OnlineConfigManager onlineConfigManager = OnlineConfigManager.getInstance();

        // When the switch already matches the current state, nothing is written and onUpdated is
        // not called; only the refresh below runs.
        if (OnlineConfigManager.isEnabled() != isChecked) {
            AppSettings.getInstance().setFlag("ONLINE_CONFIGURATION_ENABLED", isChecked);
            onlineConfigManager.onUpdated();
        }

        this.activity.showDebugInfo();
    }
}
