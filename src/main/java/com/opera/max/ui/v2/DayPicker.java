/*
 * A date picker whose items are days. Line one shows a relative label and the weekday, and line
 * two shows the long date. selectDay rebinds and refreshes the adapter only when the time changes.
 * setAppId releases the current adapter before setupPicker builds a new one. createAdapter
 * supplies WeekDayPicker adapters, which call back into onWeekChanged to resync the popup.
 */
package com.opera.max.ui.v2;

import android.content.Context;
import android.util.AttributeSet;

import com.opera.max.util.TimeRange;
import com.trafficctr.miui.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DayPicker
        extends DatePickerView {
    private String todayLabel;
    private String yesterdayLabel;

    public DayPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        fetchReferences(context);
    }

    public DayPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        fetchReferences(context);
    }

    public DayPicker(Context context) {
        super(context);
        fetchReferences(context);
    }

    private void fetchReferences(Context context) {
        todayLabel = context.getString(R.string.v2_label_today);
        yesterdayLabel = context.getString(R.string.v2_label_yesterday);
    }

    /**
     * Shows the day holding time and moves the list to its week.
     */
    public final void selectDay(long time) {
        // Selecting the already bound time does no work.
        if (boundTime != time) {
            bindTime(time);
            adapter.refreshData();
        }
    }

    /**
     * The items count the traffic of this app only; -3 counts all apps.
     */
    public final void setAppId(int appId) {
        // The adapter is null before the first setAppId, so there is nothing to release then.
        if (adapter != null) {
            adapter.release();
        }
        setupPicker(appId);
    }

    final void onWeekChanged() {
        syncPopup();
    }

    @Override
    protected final DatePickerAdapter createAdapter(int direction) {
        return new WeekDayPicker(this, this, direction);
    }

    @Override
    protected final void onTimeChanged(long millis) {
        Date time = new Date(millis);
        // "EEEE" is the full weekday name in the default locale.
        String dayOfWeek = new SimpleDateFormat("EEEE", Locale.getDefault()).format(time);
        // Today is checked before yesterday. Any other day shows only the weekday.
        if (TimeRange.isToday(millis)) {
            // Today, Tuesday
            line1.setText(todayLabel + ", " + dayOfWeek);
        } else if (TimeRange.isYesterday(millis)) {
            // Yesterday, Monday
            line1.setText(yesterdayLabel + ", " + dayOfWeek);
        } else {
            // Wednesday
            line1.setText(dayOfWeek);
        }

        // June 6, 2013
        String date = SimpleDateFormat.getDateInstance(DateFormat.LONG).format(time);
        line2.setText(date);
    }

}
