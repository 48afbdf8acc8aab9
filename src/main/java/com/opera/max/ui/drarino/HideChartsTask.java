/*
 * Final step of hiding the chart panel: it hides each chart, then commitVisibility(true) fades the
 * fragment out and schedules the charts' detach. hideSlide posts it after the slide-out animation.
 */
package com.opera.max.ui.drarino;

import com.opera.max.ui.drarino.chart.UsageChart;

import java.util.Iterator;

final class HideChartsTask implements Runnable {
    final TrafficFlowChartFragment owner;

    HideChartsTask(TrafficFlowChartFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void run() {
        Iterator<UsageChart> iterator = owner.charts.iterator();
        while(iterator.hasNext()) {
            iterator.next().hide();
        }
        owner.commitVisibility(true);
    }
}
