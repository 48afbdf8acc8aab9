/*
 * Usage callback that refreshes the owning daily fragment whenever a data load finishes.
 */
package com.opera.max.ui.v2;

import com.opera.max.web.UsageFilter;

final class PickerRefreshListener
    implements UsageFilter {

    final AppDailyFragment own;

    PickerRefreshListener(AppDailyFragment main) {
        own = main;
    }

    @Override
    public final void onFinished() {
        own.refresh();
    }
}
