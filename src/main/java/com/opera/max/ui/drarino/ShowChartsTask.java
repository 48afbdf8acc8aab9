/*
 * Opens the chart panel. It attaches every chart, slides the panel in, selects the last tab (the
 * current month) and schedules a data refresh. The fragment posts it one fade duration after
 * becoming visible.
 */
package com.opera.max.ui.drarino;

import android.view.View;

import com.opera.max.ui.drarino.chart.UsageChart;

import java.util.Iterator;

final class ShowChartsTask implements Runnable {
    final TrafficFlowChartFragment owner;
    ShowChartsTask(TrafficFlowChartFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void run() {
        Iterator<UsageChart> iterator = owner.charts.iterator();
        while (iterator.hasNext()) {
            iterator.next().attach();
        }
        owner.slideView.setVisibility(View.VISIBLE);
        // Clearing first stops any slide-out still running before the slide-in starts.
        owner.slideView.clearAnimation();
        owner.slideView.startAnimation(owner.slideInAnimation);

        int n = owner.charts.size();
        // The guard skips tab selection when no charts exist. With monthCount 2, index 1 is the
        // current-month chart (offset 0).
        if (n > 0) {
            owner.selectedTab = owner.monthCount - 1;
            final UsageChart selectedChart = owner.charts.get(owner.selectedTab);
            selectedChart.show(owner.slideInAnimation.getDuration());
            selectedChart.scrollToSelection();
            owner.tabControl.setCurrentTab(owner.selectedTab);
        }
        // The refresh runs 400 ms after the slide-in ends, so a 300 ms animation gives a 700 ms
        // delay.
        owner.handler.postDelayed(owner.refreshTask, 400L + owner.slideInAnimation.getDuration());
    }
}
