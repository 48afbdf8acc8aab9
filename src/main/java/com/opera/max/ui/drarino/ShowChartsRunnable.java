/*
 * Runs the slide-in of the chart panel. It attaches each month chart's view, restarts the slide-in
 * animation, and opens the last month's chart scrolled to its end with the matching tab. It then
 * schedules the fragment's refresh for after the animation.
 */
package com.opera.max.ui.drarino;

import android.view.View;

import com.opera.max.ui.drarino.chart.MonthChart;

final class ShowChartsRunnable implements Runnable {

    final TrafficFlowChartFragment fragment;

    ShowChartsRunnable(TrafficFlowChartFragment trafficFlowChartFragment) {
        fragment = trafficFlowChartFragment;
    }

    @Override
    public final void run() {
        for (MonthChart chart : fragment.charts)
            chart.attachView();

        fragment.slideView.setVisibility(View.VISIBLE);
        fragment.slideView.clearAnimation();
        fragment.slideView.startAnimation(fragment.slideInAnimation);

        if (fragment.charts.size() > 0) {
            // The newest month is the last index: with monthCount 2 this picks chart 1, which
            // TabSelectListener reports as this month.
            fragment.currentMonth = fragment.monthCount - 1;
            MonthChart chart = fragment.charts.get(fragment.currentMonth);
            chart.show(fragment.slideInAnimation.getDuration());
            chart.scrollToEnd();
            fragment. arrowTabs.setCurrentTab(fragment.currentMonth);
        }

        // The delay is the animation duration plus SHOW_DELAY_MILLS, so the refresh starts only
        // after the slide-in has had time to finish.
        fragment.handler.postDelayed(
                fragment.refreshRunnable,
                fragment.slideInAnimation.getDuration() + TrafficFlowChartFragment.SHOW_DELAY_MILLS);
    }
}
