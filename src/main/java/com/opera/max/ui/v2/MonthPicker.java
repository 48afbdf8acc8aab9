/*
 * A date picker that steps by month: its first line reads the this-month label for the current
 * month and the generic month label otherwise, and its second line shows the time formatted with
 * DateFormats type 5.
 */
package com.opera.max.ui.v2;

import android.content.Context;
import android.util.AttributeSet;

import com.opera.max.util.DateFormats;
import com.opera.max.util.TimeRange;
import com.trafficctr.miui.R;

public class MonthPicker extends DatePickerView {
    public MonthPicker(Context context) {
        super(context);
        this.loadLabels(context);
    }

    public MonthPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.loadLabels(context);
    }

    public MonthPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.loadLabels(context);
    }

    private void loadLabels(Context context) {
        this.monthLabel = context.getString(R.string.v2_label_month);
        this.thisMonthLabel = context.getString(R.string.v2_label_this_month);
    }

    /**
     * Rebinds and refreshes only when the time differs from the bound one; selecting the same time
     * again does nothing.
     */
    public final void select(long time) {
        if (boundTime != time) {
            bindTime(time);
            adapter.refreshData();
        }
    }

    /**
     * Any previous adapter is released before a new picker is built for the app id; on the first
     * call there is none to release.
     */
    public final void setAppId(int appId) {
        if (adapter != null) {
            adapter.release();
        }
        setupPicker(appId);
    }

    @Override
    protected final DatePickerAdapter createAdapter(int pageIndex) {
        return new MonthPickerItem(this, pageIndex);
    }

    @Override
    protected final void onTimeChanged(long time) {
        String line1Text = TimeRange.isThisMonth(time) ?
                this.thisMonthLabel : this.monthLabel;
        this.line1.setText(line1Text);
        
        String line2Text = DateFormats.formatByType(5, time);
        this.line2.setText(line2Text);
    }

    private String monthLabel;
    private String thisMonthLabel;
}
