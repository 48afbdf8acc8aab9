package com.opera.max.ui.v2;

import java.util.Calendar;

/**
 * Month list of a MonthPicker: the twelve months of the year that holds the selected time.
 */
final class MonthPickerItem extends DatePickerAdapter {

    MonthPickerItem(MonthPicker picker, int uid) {
        super(picker.getContext());
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int m = 0; m < 12; m++) {
            items.add(new MonthItem(host, uid, m, year));
        }
    }

    @Override
    public final void refreshData() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(selectedTime);
        for (Object item : items) {
            ((MonthItem) item).setYear(cal.get(Calendar.YEAR));
            refreshItem((MonthItem) item, true);
        }
    }
}
