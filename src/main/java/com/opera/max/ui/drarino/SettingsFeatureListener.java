/*
 * Receives setting changes on behalf of the settings activity. The switch has only a default
 * branch, so no key leads to any action.
 */
package com.opera.max.ui.drarino;

import com.opera.max.ui.v2.SettingKey;
import com.opera.max.ui.v2.SettingsListener;

final class SettingsFeatureListener implements SettingsListener {
    private final DrarinoSettingsActivity activity;

    SettingsFeatureListener(DrarinoSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSettingChanged(SettingKey key, boolean enabled) {
        switch (key) {
        default:
            break;
        }
    }
}
