/*
 * DayPickerHost backed by a DatePickerAdapter. It takes its context from the adapter's inflater
 * and hands each changed item to the adapter's refreshItem, with false as the flag.
 */
package com.opera.max.ui.v2;

import android.content.Context;

final class AdapterPickerHost implements DayPickerHost {
    final DatePickerAdapter adapter;

    AdapterPickerHost(DatePickerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final Context getContext() {
        return adapter.inflater.getContext();
    }

    @Override
    public final void onItemChanged(PickerItem item) {
        adapter.refreshItem(item, false);
    }
}
