package com.opera.max.ui.drarino.chart;

import com.opera.max.web.ObserverAdapter;

final class ChartUpdateTask extends ObserverAdapter {

    final MonthChart chart;

    ChartUpdateTask(MonthChart mMonthChart) {
        this.chart = mMonthChart;
    }

    @Override
    public final void onUpdate() {
        // Load stats on loading completion
        if ((chart.dataSource.isActive() && chart.dataSource.isLoaded()) || chart.loading) {
            chart.updateData(chart.dataSource.getData());
            if (chart.loading) {
                chart.loading = false;
                // Deactivate data source if hidden
                if (chart.hidden) {
                    chart.dataSource.setActive(false);
                }
            }
        }
    }
}
