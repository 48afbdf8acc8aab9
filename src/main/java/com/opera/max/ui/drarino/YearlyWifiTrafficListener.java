/*
 * Rebinds the yearly usage card with its current period and mode when the Wi-Fi traffic setting
 * changes. Nothing happens while the card has no session.
 */
package com.opera.max.ui.drarino;

import com.opera.max.ui.v2.SettingKey;
import com.opera.max.ui.v2.SettingsListener;

final class YearlyWifiTrafficListener implements SettingsListener {
	final DrarinoYearlyDataUsageCard card;

	YearlyWifiTrafficListener(DrarinoYearlyDataUsageCard card) {
		super();
		this.card = card;
	}

	@Override
	public final void onSettingChanged(SettingKey id, boolean value) {
		if (id == SettingKey.SHOW_WIFI_TRAFFIC && card.session != null) {
			card.bind(card.period, card.mode);
		}
	}
}
