/*
 * Opens the trend chart over the daily tab. The chart fragment is created on the first click and
 * the instance stored in DailyFragment is reused after that; each click is also recorded.
 */
package com.opera.max.ui.v2;

import android.view.View;

import com.opera.max.ui.drarino.TrafficFlowChartFragment;
import com.opera.max.util.StatisticsReporter;

final class TrendChartClickListener implements View.OnClickListener {

    final DailyFragment owner;

    TrendChartClickListener(DailyFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Also reuses a fragment that createCardView recovered by tag after recreation.
        if (owner.trafficChartFragment == null)
            owner.trafficChartFragment = TrafficFlowChartFragment.newInstance();
        owner.trafficChartFragment.show(owner.getFragmentManager());
        StatisticsReporter.reportTrendChartClicked();
    }

}
