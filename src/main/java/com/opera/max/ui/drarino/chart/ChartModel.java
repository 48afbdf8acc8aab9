package com.opera.max.ui.drarino.chart;

import java.util.ArrayList;
import java.util.List;

/**
 * Daily values of one usage chart in the chart's unit, and the axis top they are drawn against.
 */
public final class ChartModel {
    private final List<Double> values = new ArrayList<Double>();
    private String unit = "";
    private double axisMax = 1;

    public final void initialize() {
        clear();
    }

    public final void clear() {
        values.clear();
        axisMax = 1;
    }

    public final void addValue(double value) {
        values.add(value);
        // The axis top is the highest value rounded up to a whole tick step.
        List ticks = AxisUtils.ticks(value, 4);
        double top = ticks.size() > 1 ? (Double) ticks.get(ticks.size() - 1) : 0;
        if (top < value && ticks.size() > 1) {
            top += (Double) ticks.get(1);
        }
        if (top > axisMax) {
            axisMax = top;
        }
    }

    public final void setUnit(String unit) {
        this.unit = unit;
    }

    public final String getUnit() {
        return unit;
    }

    public final int getCount() {
        return values.size();
    }

    public final boolean hasValue(int position) {
        return position >= 0 && position < values.size();
    }

    /**
     * The value as a share of the axis top, 0 to 1.
     */
    public final double getValue(int position) {
        return values.get(position) / axisMax;
    }

    public final double getAxisMax() {
        return axisMax;
    }
}
