package com.opera.max.ui.v2;

/**
 * Showing Wi-Fi traffic or not changes which counters the card sums, so it connects again.
 */
final class DataUsageSettingsListener implements SettingsListener {
    final DataUsageCard card;

    DataUsageSettingsListener(DataUsageCard card) {
        this.card = card;
    }

    @Override
    public final void onSettingChanged(SettingKey key, boolean value) {
        if (key == SettingKey.SHOW_WIFI_TRAFFIC) {
            card.refreshUsage();
        }
    }
}
