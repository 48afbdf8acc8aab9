/*
 * Base view for a date or month picker: subclasses supply the adapter and render the bound time
 * into two text lines, while a PickerPopup shows the choices on click. setupPicker must run before
 * updateState, performClick, syncPopup or removal, since these use the popup or adapter it
 * creates. A picked range goes through access$500, which rebinds and calls the DateRangeListener
 * only when the range start differs from boundTime. bindTime passes the time to both the adapter
 * and the subclass.
 */
package com.opera.max.ui.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.opera.max.custom_views.VisibilityLayout;
import com.opera.max.util.TimeRange;
import com.trafficctr.miui.R;

public abstract class DatePickerView
    extends VisibilityLayout {
    protected int where;
    protected TextView line1;
    protected TextView line2;
    DateRangeListener listener;
    DatePickerAdapter adapter;
    /**
     * Start of the bound range; -1 until bindTime is first called.
     */
    long boundTime;
    private PickerPopup popup;

    // Applies a picked range and notifies the listener if the start changed.
    static void access$500(DatePickerView view, TimeRange range) {
        if (view.boundTime != range.getStart()) {
            view.bindTime(range.getStart());
            if (view.listener != null) {
                view.listener.onRangeChanged(range);
            }
        }
    }

    protected DatePickerView(Context context) {
        super(context);
        boundTime = -1L;
        where = 0;
    }

    protected DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        boundTime = -1L;
        where = 0;
    }

    protected DatePickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        boundTime = -1L;
        where = 0;
    }

    public final void updateState() {
        popup.updateState();
    }

    public void setWhere(int value) {
        where = value;
    }

    public final void setupDefault() {
        setupPicker(-3);
    }

    public final void setupPicker(int type) {
        setClickable(true);
        adapter = createAdapter(type);
        popup = new PickerPopup(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        line1 = (TextView) findViewById(R.id.v2_date_month_line1);
        line2 = (TextView) findViewById(R.id.v2_date_month_line2);
    }

    protected abstract DatePickerAdapter createAdapter(int i);

    @Override
    public boolean performClick() {
        // The popup opens only when no attached click listener handled the click, and the click is
        // always reported as handled.
        if (!super.performClick()) {
            if (!popup.isShowing()) {
                popup.showPopup();
            }
        }
        return true;
    }

    @Override
    protected final void onRemoved() {
        super.onRemoved();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        // Drops the adapter's listeners and item snapshots when the view leaves the hierarchy.
        adapter.release();
    }

    protected abstract void onTimeChanged(long l);

    public void setListener(DateRangeListener l) {
        listener = l;
    }

    public final void bindTime(long time) {
        // The adapter learns the selection before the subclass redraws for the new time.
        boundTime = time;
        adapter.setSelectedTime(time);
        onTimeChanged(time);
    }

    protected final void syncPopup() {
        popup.sync();
    }
}
