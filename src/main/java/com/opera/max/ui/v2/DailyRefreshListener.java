/*
 * Forwards onFinished to DailyFragment.refresh, which reselects today; setDate ignores this if
 * today is already the selected range.
 */
package com.opera.max.ui.v2;

import com.opera.max.web.UsageFilter;

final class DailyRefreshListener implements UsageFilter {

    final DailyFragment owner;

    DailyRefreshListener(DailyFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onFinished() {
        owner.refresh();
    }

}
