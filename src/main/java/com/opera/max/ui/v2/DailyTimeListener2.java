/*
 * Time-change callback that refreshes the owning daily fragment only when its selected date
 * contains the current moment.
 */
package com.opera.max.ui.v2;

final class DailyTimeListener2
    extends com.opera.max.web.TimeChangeListener {

    final AppDailyFragment own;

    DailyTimeListener2(AppDailyFragment main) {
        own = main;
    }

    @Override
    public final void onTimeChanged(int what) {
        if (own.selectedDate.containsNow()) {
            own.refresh();
        }
    }

}
