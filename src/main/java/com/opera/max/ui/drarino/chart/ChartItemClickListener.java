/*
 * Turns a click on a chart day into a Calendar for that day and passes it to the chart's date
 * listener. Clicks on days without a value, or with no model or listener, are ignored.
 */
package com.opera.max.ui.drarino.chart;

import android.view.View;
import android.widget.AdapterView;

import java.util.Calendar;

final class ChartItemClickListener implements AdapterView.OnItemClickListener {

    final UsageChart chart;

    ChartItemClickListener(UsageChart mMonthChart) {
        this.chart = mMonthChart;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if (chart.chartData != null && chart.chartData.hasValue(position) && chart.dataListener != null) {
            Calendar cal = Calendar.getInstance();
            // The month is zero-based and the day is position + 1, so position 0 is the first day;
            // the time of day stays the current time.
            cal.set(chart.year, chart.month, position + 1);
            chart.dataListener.onDateSelected(cal);
        }
    }
}
