package com.opera.max.ui.v2;

/**
 * Showing Wi-Fi traffic or not changes the carrier filter of the header's queries.
 */
final class HomeChangeListener implements SettingsListener {
    final DrarinoHomeHeader header;

    HomeChangeListener(DrarinoHomeHeader header) {
        this.header = header;
    }

    @Override
    public final void onSettingChanged(SettingKey key, boolean value) {
        if (key == SettingKey.SHOW_WIFI_TRAFFIC) {
            header.reloadMonitors();
        }
    }
}
