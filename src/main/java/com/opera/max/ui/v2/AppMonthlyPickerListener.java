/*
 * Applies a month chosen in the picker to the monthly fragment and reloads its data.
 */
package com.opera.max.ui.v2;

import com.opera.max.util.SystemClock2;

final class AppMonthlyPickerListener implements MonthSelectionListener {
    final AppMonthlyFragment owner;

    AppMonthlyPickerListener(AppMonthlyFragment appMonthlyFragment) {
        super();
        this.owner = appMonthlyFragment;
    }

    @Override
    public final void onMonthSelected(SystemClock2 value) {
        // Stored before updateData so the reload sees the chosen month.
        this.owner.data = value;
        this.owner.updateData();
    }
}
