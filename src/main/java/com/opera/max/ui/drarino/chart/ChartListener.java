package com.opera.max.ui.drarino.chart;

/**
 * Single-method callback that is handed the chart which changed.
 */
public interface ChartListener {
    void onSavingChanged(UsageChart chart);
}
