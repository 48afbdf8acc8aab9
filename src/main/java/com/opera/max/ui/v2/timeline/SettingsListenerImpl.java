package com.opera.max.ui.v2.timeline;

import com.opera.max.ui.v2.SettingKey;
import com.opera.max.ui.v2.SettingsListener;

/**
 * Showing Wi-Fi traffic or not changes which counters the groups fetch, so they fetch again.
 */
final class SettingsListenerImpl implements SettingsListener {
	final BaseTimelineView timeline;

	SettingsListenerImpl(BaseTimelineView timeline) {
		this.timeline = timeline;
	}

	@Override
	public final void onSettingChanged(SettingKey key, boolean value) {
		if (key == SettingKey.SHOW_WIFI_TRAFFIC) {
			timeline.showWifiTraffic = value;
			timeline.refreshGroups();
		}
	}
}
