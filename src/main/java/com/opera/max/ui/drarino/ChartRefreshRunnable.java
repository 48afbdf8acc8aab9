/*
 * Runnable that calls resetCharts on the fragment, so the reset can be posted to a handler and run
 * later.
 */
package com.opera.max.ui.drarino;

final class ChartRefreshRunnable implements Runnable {

    final TrafficFlowChartFragment fragment;

    ChartRefreshRunnable(TrafficFlowChartFragment trafficFlowChartFragment) {
        fragment = trafficFlowChartFragment;
    }

    @Override
    public final void run() {
        fragment.resetCharts();
    }
}
