/*
 * Date-range listener for AppDailyFragment: a new range is stored as the fragment's selected date,
 * then the fragment's timeline is updated.
 */
package com.opera.max.ui.v2;

import com.opera.max.util.TimeRange;

final class SettingListener implements DateRangeListener {
    final AppDailyFragment owner;

    SettingListener(AppDailyFragment appdailyfragment) {
        owner = appdailyfragment;
    }

    @Override
    public final void onRangeChanged(TimeRange timerange) {
        owner.selectedDate = timerange;
        owner.updateTimeline();
    }
}
