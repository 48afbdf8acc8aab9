/*
 * Asks every chart to request its data again; ShowChartsTask posts it 400 ms after the slide-in
 * ends.
 */
package com.opera.max.ui.drarino;

final class RefreshChartsTask implements Runnable {
    final TrafficFlowChartFragment owner;

    RefreshChartsTask(TrafficFlowChartFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void run() {
        owner.refreshCharts();
    }
}
