/*
 * Number helpers for chart axes: tolerant zero checks, compact formatting of whole numbers, and
 * tick lists that run from zero to a maximum in rounded steps chosen by niceStep.
 */
package com.opera.max.ui.drarino.chart;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public final class AxisUtils {

    /**
     * Shared instance; ticks sets it to at most five fraction digits on each call before using it.
     */
    private static final NumberFormat formatter = NumberFormat.getNumberInstance();

    public static boolean isZero(float val) {
        return Math.abs(val) < 1e-8f;
    }

    public static boolean isNaN(double val) {
        return Double.isNaN(val);
    }

    public static boolean isNearZero(double val) {
        return Math.abs(val) < 1e-11;
    }

    public static String format(double d) {
        // Whole values lose their fraction: 3.0 gives "3", while 2.5 stays "2.5".
        return isNearZero(d - Math.round(d)) ? String.valueOf(Math.round(d)) : String.valueOf(d);
    }

    /**
     * Returns an empty list when count is zero or negative. Example: max 100, count 4 gives a raw
     * step of 25, rounded to 50, so the ticks are 0, 50, 100; max -100 gives 0, -50, -100.
     */
    public static List ticks(double max, int count) {
        double[] arr;
        List list = new ArrayList<Double>();
        if (count > 0) {
            double min = 0;
            formatter.setMaximumFractionDigits(5);
            // With max near zero the step is 0, so the division below is NaN, which casts to 0 and
            // yields exactly one tick, 0.
            if (Math.abs(min - max) < 1.0000000116860974E-7) {
                arr = new double[]{min, min, 0};
            } else {
                boolean swapped = false;
                // For a negative max the bounds are swapped so the step is found on a positive
                // range, then the list is walked downward with a negative step.
                if (min > max) {
                    double tmp = min;
                    min = max;
                    max = tmp;
                    swapped = true;
                }
                double start = Math.abs(max - min) / (double) count;
                start = AxisUtils.niceStep(start);
                max = start * Math.floor(max / start);
                min = start * Math.ceil(min / start);
                if (swapped) {
                    arr = new double[]{max, min, -1 * start};
                } else {
                    arr = new double[]{min, max, start};
                }
            }
            int steps = (int) ((arr[1] - arr[0]) / arr[2]) + 1;
            for (int i = 0; i < steps; ++i) {
                max = arr[0] + (double) i * arr[2];
                try {
                    // Formatting then parsing rounds each tick to five decimals in the default
                    // locale; if parsing fails, the unrounded value is kept.
                    Number number = formatter.parse(formatter.format(max));
                    max = number.doubleValue();
                } catch (ParseException ignored) {
                }
                list.add(max);
            }
        }
        return list;
    }

    /**
     * Expects a positive x. Scales it into a single decade and rounds up to 2, 5 or 10: 25 scales
     * to 2.5, giving 5 times 10, which is 50; 0.3 gives 0.5. A scaled value of exactly 1 is kept
     * as it is.
     */
    public static double niceStep(double x) {
        double y;
        int exp = (int) Math.floor(Math.log10(x));
        double scaled = Math.pow(10, -exp) * x;
        if (scaled > 5) {
            y = 10.0D;
        } else if (scaled > 2) {
            y = 5.0D;
        } else if (scaled > 1) {
            y = 2.0D;
        } else {
            y = scaled;
        }
        return y * Math.pow(10, exp);
    }
}
