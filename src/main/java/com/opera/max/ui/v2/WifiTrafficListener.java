/*
 * Rebinds the card's usage data with its current time range and filter when the Wi-Fi traffic
 * setting changes, once a query exists.
 */
package com.opera.max.ui.v2;

final class WifiTrafficListener implements SettingsListener {
    private final AppsUsageCard card;
    WifiTrafficListener(AppsUsageCard card) {
        this.card = card;
    }

    @Override
    public final void onSettingChanged(SettingKey setting, boolean value) {
        if (setting == SettingKey.SHOW_WIFI_TRAFFIC && card.usageQuery != null){
            card.bindUsageData(card.timeRange, card.usageFilter);
        };
    }
}
