/*
 * Selects the host's first item on click; if item 0 is not enabled, the click does nothing.
 */
package com.opera.max.ui.v2;

import android.view.View;

final class PickerSelectClickListener implements View.OnClickListener {
    final DayPickerHost host;
    final DayPicker dayPicker;

    PickerSelectClickListener(final DayPickerHost host, final DayPicker dayPicker) {
        this.host = host;
        this.dayPicker = dayPicker;
    }

    @Override
    public void onClick(final View view) {
        if (!host.isEnabled(0)) {
            return;
        }
        host.selectFirstItem();
    }
}
