/*
 * Switches month charts when a tab is picked. A new tab slides the old chart out and the new one
 * in, while picking the current tab scrolls its chart to the end.
 */
package com.opera.max.ui.drarino;

import com.opera.max.ui.drarino.chart.MonthChart;
import com.opera.max.util.AccessPeriod;
import com.opera.max.util.AppAccessHelper;

final class TabSelectListener implements TabIndexListener {

    final TrafficFlowChartFragment fragment;

    TabSelectListener(TrafficFlowChartFragment trafficFlowChartFragment) {
        fragment = trafficFlowChartFragment;
    }

    @Override
    public final void onTabSelected(int tab) {
        if (tab != fragment.currentMonth) {
            MonthChart prevChart = fragment.charts.get(fragment.currentMonth);
            MonthChart curChart = fragment.charts.get(tab);
            // Both animations get the same direction flag, which is true when moving to a higher
            // index. currentMonth is updated only afterward, because the old chart is looked up by
            // it.
            prevChart.animateOut(tab > fragment.currentMonth);
            curChart.animateIn(tab > fragment.currentMonth);
            fragment.currentMonth = tab;

            AppAccessHelper.onPeriodSelected(tab == 1 ? AccessPeriod.THIS_MONTH : AccessPeriod.LAST_MONTH);
        } else {
            fragment.charts.get(tab).scrollToEnd();
        }
    }
}
