/*
 * When run, hides every month chart in the fragment's list and then calls hideFragment(true), so
 * the charts are hidden before the fragment itself.
 */
package com.opera.max.ui.drarino;

import com.opera.max.ui.drarino.chart.MonthChart;

final class HideChartsRunnable implements Runnable {

    final TrafficFlowChartFragment fragment;

    HideChartsRunnable(TrafficFlowChartFragment trafficFlowChartFragment) {
        fragment = trafficFlowChartFragment;
    }

    @Override
    public final void run() {
        for (MonthChart chart: fragment.charts)
            chart.hide();

        fragment.hideFragment(true);
    }
}
