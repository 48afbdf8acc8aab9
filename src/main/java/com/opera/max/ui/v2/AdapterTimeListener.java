package com.opera.max.ui.v2;

import com.opera.max.web.TimeChangeListener;

/**
 * A new day or a changed clock may move today to another row, so the rows are drawn again.
 */
final class AdapterTimeListener extends TimeChangeListener {
    final DatePickerAdapter adapter;

    AdapterTimeListener(DatePickerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onTimeChanged(int what) {
        adapter.notifyDataSetChanged();
    }
}
