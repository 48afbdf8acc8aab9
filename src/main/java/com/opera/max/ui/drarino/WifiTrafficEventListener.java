/*
 * Reloads the yearly usage card over its current range when the SHOW_WIFI_TRAFFIC setting changes.
 * Other settings are ignored, as is a card that has no loader yet. The new value itself is not
 * passed on.
 */
package com.opera.max.ui.drarino;

import com.opera.max.ui.v2.SettingKey;
import com.opera.max.ui.v2.SettingListener;

final class WifiTrafficEventListener implements SettingListener {

    final DrarinoYearlyDataUsageCard card;

    WifiTrafficEventListener(DrarinoYearlyDataUsageCard drarinoYearlyDataUsageCard) {
        card = drarinoYearlyDataUsageCard;
    }

    @Override
    public final void onSettingChanged(SettingKey settingkey, boolean newValue) {
        if (settingkey == SettingKey.SHOW_WIFI_TRAFFIC && card.loader != null) {
            card.reload(card.rangeStart, card.rangeEnd);
        }
    }
}
