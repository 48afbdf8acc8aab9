/*
 * Keeps the list's wifiTraffic flag in step with the SHOW_WIFI_TRAFFIC setting and recreates every
 * group's cache when that setting changes. Other settings are ignored.
 */
package com.opera.max.ui.drarino;

import com.opera.max.ui.v2.SettingKey;
import com.opera.max.ui.v2.SettingsListener;

final class WifiTrafficListener implements SettingsListener {
	final TimelineListView owner;

	WifiTrafficListener(TimelineListView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onSettingChanged(SettingKey key, boolean value) {
		if (key == SettingKey.SHOW_WIFI_TRAFFIC) {
			owner.wifiTraffic = value;
			owner.reloadGroups();
		}
	}
}
