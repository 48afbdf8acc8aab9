/*
 * Switches the visible month chart when a tab is chosen and reports the chosen period. Choosing
 * the tab that is already selected just scrolls its chart back to the selection.
 */
package com.opera.max.ui.drarino;

import com.opera.max.ui.drarino.chart.UsageChart;
import com.opera.max.util.SavingChartPeriod;
import com.opera.max.util.StatisticsReporter;

final class TabSelectHandler implements TabIndexListener {
    final TrafficFlowChartFragment owner;

    TabSelectHandler(TrafficFlowChartFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onTabSelected(int currentTab) {
        if (currentTab != owner.selectedTab) {
            final UsageChart current = owner.charts.get(owner.selectedTab);
            final UsageChart next = owner.charts.get(currentTab);
            // Both slides use the old selectedTab to pick their direction, so selectedTab is
            // updated only afterwards; true means moving to a higher index.
            current.slideOut(currentTab > owner.selectedTab);
            next.slideIn(currentTab > owner.selectedTab);
            owner.selectedTab = currentTab;
            // Index 1 reports THIS_MONTH and any other index reports LAST_MONTH, matching the
            // two-month layout.
            SavingChartPeriod period =
                    currentTab == 1 ? SavingChartPeriod.THIS_MONTH
                            : SavingChartPeriod.LAST_MONTH;
            StatisticsReporter.reportSavingChartSelected(period);
        } else {
            owner.charts.get(currentTab).scrollToSelection();
        }
    }
}
