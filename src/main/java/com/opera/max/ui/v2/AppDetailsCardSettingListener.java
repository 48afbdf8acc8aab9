/*
 * Forwards setting changes to the card, acting only on the show-Wi-Fi-traffic setting.
 */
package com.opera.max.ui.v2;

final class AppDetailsCardSettingListener implements SettingListener {
    final AppDetailsCard card;

    AppDetailsCardSettingListener(AppDetailsCard appDetailsCard) {
        super();
        this.card = appDetailsCard;
    }

    @Override
    public final void onSettingChanged(SettingKey key, boolean value) {
        // The boolean value is not passed on; the card is only told that this setting changed.
        if (key == SettingKey.SHOW_WIFI_TRAFFIC) {
            AppDetailsCard.onShowWifiTrafficChanged(this.card);
        }
    }
}
