/*
 * Moves the host's time back one offset step only when it is at or above the fixed threshold.
 * After that, it reports the limit with false whenever the resulting time is below the threshold.
 */
package com.opera.max.ui.v2;

import android.view.View;

import com.opera.max.util.SystemClock2;

final class PreviousDayClickListener implements View.OnClickListener {
    final DayPickerHost host;
    final DayPicker dayPicker;

    PreviousDayClickListener(final DayPickerHost host, final DayPicker dayPicker) {
        this.host = host;
        this.dayPicker = dayPicker;
    }

    @Override
    public void onClick(final View view) {
    	if (host.time >= 608400000L){
    		host.setTime(SystemClock2.offset(host.time, -1));
    	}
    	if (host.time < 608400000L){
    		host.notifyTimeLimitReached(false);
    	}
    }
}
