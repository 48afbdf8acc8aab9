/*
 * Reacts to the show-Wi-Fi-traffic setting by rebuilding the chart's request and loading data
 * again, so the new filter takes effect; other setting keys are ignored.
 */
package com.opera.max.ui.drarino.chart;

import com.opera.max.ui.v2.SettingKey;
import com.opera.max.ui.v2.SettingsListener;

final class ChartWifiListener implements SettingsListener {

    final UsageChart chart;

    ChartWifiListener(UsageChart mMonthChart) {
        this.chart = mMonthChart;
    }

    @Override
    public final void onSettingChanged(SettingKey key, boolean needsNotification) {
        if (key == SettingKey.SHOW_WIFI_TRAFFIC) {
            chart.createRequest();
            chart.requestData();
        }
    }
}
