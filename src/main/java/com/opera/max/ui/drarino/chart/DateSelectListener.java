/*
 * Single-method callback receiving the Calendar of a chosen day.
 */
package com.opera.max.ui.drarino.chart;

import java.util.Calendar;

public interface DateSelectListener {
    void onDateSelected(final Calendar calendar);
}
