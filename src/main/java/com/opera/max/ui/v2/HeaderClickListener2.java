/*
 * Click handler that posts a ConfigHolder built from today's time range to the event bus,
 * whichever view was clicked.
 */
package com.opera.max.ui.v2;

import android.view.View;

import com.opera.max.ui.drarino.ConfigHolder;
import com.opera.max.util.EventBusHelper;
import com.opera.max.util.TimeRange;

final class HeaderClickListener2 implements View.OnClickListener {

    final DrarinoHomeHeader header;

    HeaderClickListener2(DrarinoHomeHeader main) {
        header = main;
    }

    @Override
    public final void onClick(View v) {
        ConfigHolder cfg = new ConfigHolder(TimeRange.todayRange());
        EventBusHelper.post(cfg);
    }
}
