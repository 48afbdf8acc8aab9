/*
 * Adapter that builds one view per day for a chart's horizontal list, using the chart's data
 * model, inflater, colors and labels. Each view shows a day label and a bar whose height comes
 * from the model value at that position.
 */
package com.opera.max.ui.drarino.chart;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.trafficctr.miui.R;

final class ChartAdapter extends BaseAdapter {

    final UsageChart chart;

    ChartAdapter(UsageChart mMonthChart) {
        this.chart = mMonthChart;
    }

    @Override
    public final int getCount() {
        return chart.chartData.getCount();
    }

    @Override
    public final Object getItem(int position) {
        // Items carry no object; the position itself serves as the id.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Before the chart has a view, getView returns null rather than inflating anything.
        if (!chart.hasView()) {
            convertView = null;
        } else {
            if (convertView == null) {
                convertView = chart.inflater.inflate(R.layout.drarino_flow_chart_item, parent, false);
            }
            TextView label = (TextView) convertView.findViewById(R.id.chart_date);
            // In the current month the position daysInMonth - 1 shows the bold today label in its
            // own color; every other position shows its one-based day number, so position 0 reads
            // "1".
            if (chart.monthOffset == 0 && position == chart.daysInMonth - 1) {
                label.setText(Html.fromHtml(String.format("<b>%s</b>", chart.todayLabel)));
                label.setTextColor(chart.todayLabelColor);
            } else {
                label.setText(String.valueOf(position + 1));
                label.setTextColor(chart.labelColor);
            }
            BarView bar = (BarView) convertView.findViewById(R.id.chart_bar);
            if (chart.chartData.hasValue(position)) {
                bar.setVisibility(View.VISIBLE);
                bar.setBarHeight(chart.chartData.getValue(position));
            } else {
                // INVISIBLE rather than GONE keeps the bar's space, so days without a value still
                // line up.
                bar.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }
}
