/*
 * Runnable that calls stopCharts on the fragment, so the stop can be posted and run later.
 */
package com.opera.max.ui.drarino;

final class ChartStopRunnable implements Runnable {

    final TrafficFlowChartFragment fragment;

    ChartStopRunnable(TrafficFlowChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.stopCharts();
    }
}
