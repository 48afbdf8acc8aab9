package com.opera.max.ui.v2;

/**
 * Told of each change to a setting of AppSettings.
 */
public interface SettingsListener {
    void onSettingChanged(SettingKey key, boolean value);
}
