/*
 * Looks up the row's date and value text views once, when the holder is built, so later binds can
 * reuse them. It also marks the row as chosen or not.
 */
package com.opera.max.ui.v2;

import android.view.View;
import android.widget.TextView;

import com.trafficctr.miui.R;

/**
 * The views of one picker row.
 */
final class PickerItemHolder {
    final DatePickerAdapter adapter;
    final TextView dateView;
    final TextView valueView;
    private final View view;

    PickerItemHolder(DatePickerAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
        dateView = (TextView) view.findViewById(R.id.v2_date_month_picker_item_date);
        valueView = (TextView) view.findViewById(R.id.v2_date_month_picker_item_value);
    }

    /**
     * Selected and activated are always set together and to the same value, so passing false
     * clears both.
     */
    final void setSelected(boolean selected) {
        view.setSelected(selected);
        view.setActivated(selected);
    }
}
