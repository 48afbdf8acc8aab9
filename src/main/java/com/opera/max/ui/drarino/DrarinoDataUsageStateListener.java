/*
 * Settings listener that asks its card to reload usage only when SHOW_WIFI_TRAFFIC changes. The
 * new value is not read, and every other key is ignored.
 */
package com.opera.max.ui.drarino;

import com.opera.max.ui.v2.SettingKey;
import com.opera.max.ui.v2.SettingsListener;

final class DrarinoDataUsageStateListener implements SettingsListener {
	final DrarinoDataUsageCard card;

	DrarinoDataUsageStateListener(final DrarinoDataUsageCard card) {
		this.card = card;
	}

	@Override
	public final void onSettingChanged(final SettingKey key, final boolean value) {
		if (key == SettingKey.SHOW_WIFI_TRAFFIC) {
			card.reloadUsage();
		}
	}
}
