/*
 * Advances the host's time with SystemClock2.offset(time, 1). If the time was below the fixed
 * threshold, notifyTimeLimitReached(true) is called first.
 */
package com.opera.max.ui.v2;

import android.view.View;

import com.opera.max.util.SystemClock2;

final class NextDayClickListener implements View.OnClickListener {
    final DayPickerHost host;
    final DayPicker dayPicker;

    NextDayClickListener(final DayPickerHost host, final DayPicker dayPicker) {
        this.host = host;
        this.dayPicker = dayPicker;
    }

    @Override
    public void onClick(final View view) {
    	if (host.time < 608400000L){
    		host.notifyTimeLimitReached(true);
    	}
        // The step happens whether or not the limit was reported.
        host.setTime(SystemClock2.offset(host.time, 1));
    }
}
