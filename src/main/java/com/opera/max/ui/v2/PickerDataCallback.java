package com.opera.max.ui.v2;

import com.opera.max.web.DataCallback;

/**
 * New counters of an item's day are shown in its row.
 */
final class PickerDataCallback extends DataCallback {
    final PickerItem item;

    PickerDataCallback(PickerItem item) {
        this.item = item;
    }

    @Override
    public final void onDataChanged() {
        if (item.updateLabels()) {
            item.host.onItemChanged(item);
        }
    }
}
