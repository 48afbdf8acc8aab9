/*
 * Detaches all charts through stopCharts; commitVisibility posts it once the fade-out time has
 * passed.
 */
package com.opera.max.ui.drarino;

final class StopChartsTask implements Runnable {
    final TrafficFlowChartFragment owner;

    StopChartsTask(TrafficFlowChartFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void run() {
        owner.stopCharts();
    }
}
