/*
 * Observer that copies a chart's request records into the chart when they are ready. A load marked
 * by chart.loading is applied even if the request is inactive or not yet loaded.
 */
package com.opera.max.ui.drarino.chart;

import com.opera.max.web.ObserverAdapter;

final class ChartUpdateTask extends ObserverAdapter {

    final UsageChart chart;

    ChartUpdateTask(UsageChart mMonthChart) {
        this.chart = mMonthChart;
    }

    @Override
    public final void onUpdate() {
        // Load stats on loading completion
        if ((chart.request.isActive() && chart.request.isLoaded()) || chart.loading) {
            chart.applyData(chart.request.getRecords());
            // The loading flag covers a single load; once it is cleared, updates are applied only
            // while the request is active and loaded.
            if (chart.loading) {
                chart.loading = false;
                // Deactivate data source if hidden
                if (chart.hidden) {
                    // A hidden chart only needed that one result, so its request is switched off
                    // again.
                    chart.request.setActive(false);
                }
            }
        }
    }
}
