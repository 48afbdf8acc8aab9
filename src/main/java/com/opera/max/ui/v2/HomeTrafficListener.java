package com.opera.max.ui.v2;

import com.opera.max.web.DataCallback;

/**
 * New counters of the header's queries are shown at once.
 */
final class HomeTrafficListener extends DataCallback {
    final DrarinoHomeHeader header;

    HomeTrafficListener(DrarinoHomeHeader header) {
        this.header = header;
    }

    @Override
    public final void onDataChanged() {
        header.updateTexts();
    }
}
