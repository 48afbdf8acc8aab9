/*
 * Adapter for a day picker that shows one week at a time. It holds seven DayPickerItem entries for
 * consecutive days, plus a header with the week's date span, the week number and previous/next
 * arrows. The constructor starts at the week containing now and selects today. setWeekStart
 * changes weeks: it relabels items whose day moved, refreshes every item, updates the header and
 * notifies the DayPicker. refreshData jumps to the week holding selectedTime; the arrow listeners
 * step one week at a time, and the previous arrow is shown or hidden against 608400000L.
 */
package com.opera.max.ui.v2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.opera.max.util.DateFormats;
import com.opera.max.util.TimeRange;
import com.trafficctr.miui.R;

import java.util.Calendar;

public final class WeekDayPicker extends DatePickerAdapter {

    /**
     * Told through onWeekChanged after each week change.
     */
    final DayPicker picker;

    /**
     * Start of the displayed week; after construction or setWeekStart, item i starts i days after
     * it.
     */
    long weekStart;
    private final TextView line1View;
    private final TextView line2View;
    private final String weekLabel;

    public WeekDayPicker(DayPicker thePicker, ViewGroup parent, int where) {
        super(parent.getContext());
        picker = thePicker;
        weekLabel = parent.getContext().getString(R.string.v2_label_week);

        final long now = TimeRange.now();
        weekStart = TimeRange.startOfWeek(now);
        selectedTime = TimeRange.startOfDay(now);

        // Builds the seven items by stepping one day at a time with addDays.
        long weekEnd = weekStart;
        for (int i = 0; i < 7; i++) {
            items.add(new DayPickerItem(host, where, weekEnd));
            weekEnd = TimeRange.addDays(weekEnd, 1);
        }

        emptyView = inflater.inflate(R.layout.v2_day_picker_header, parent, false);
        // Taps on the header's text area go to HeaderClickListener; the arrows have their own
        // listeners below.
        emptyView.findViewById(R.id.v2_day_picker_header_text_wrapper).setOnClickListener(new HeaderClickListener(this, thePicker));

        line1View = (TextView) emptyView.findViewById(R.id.v2_day_picker_header_line1);
        line2View = (TextView) emptyView.findViewById(R.id.v2_day_picker_header_line2);
        updateHeader();

        View prevView = emptyView.findViewById(R.id.v2_picker_header_prev);
        prevView.setOnClickListener(new PrevWeekClickListener(this, thePicker));
        // Hides the previous arrow at once if the starting week is already below the limit.
        if (weekStart < 608400000L)
            setPrevVisible(false);

        View nextView = emptyView.findViewById(R.id.v2_picker_header_next);
        nextView.setOnClickListener(new NextWeekClickListener(this, thePicker));
    }

    @Override
    public final void refreshData() {
        setWeekStart(TimeRange.startOfWeek(selectedTime));
    }

    void setWeekStart(long timestamp) {
        // The same week start returns early, so the items, header and DayPicker are left
        // untouched.
        if (weekStart != timestamp) {
            weekStart = timestamp;
            updateHeader();

            long weekDayStart = weekStart;
            for (int i = 0; i < items.size(); i++) {
                DayPickerItem item = (DayPickerItem) items.get(i);
                // Only items whose day changed are relabelled, which also reloads their range;
                // every item is still refreshed.
                if (item.dayStart != weekDayStart) {
                    item.dayStart = weekDayStart;
                    item.updateLabel();
                }

                refreshItem(item, true);

                weekDayStart = TimeRange.addDays(weekDayStart, 1);
            }

            // Runs after all seven items hold the new week.
            picker.onWeekChanged();
        }
    }

    private void updateHeader() {
        String line1Start = DateFormats.formatByType(4, weekStart);
        // The end is six days after the start, so a week starting on the 3rd reads from the 3rd to
        // the 9th.
        String line1End = DateFormats.formatByType(4, TimeRange.addDays(weekStart, 6));
        line1View.setText(line1Start + " - " + line1End);

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(weekStart);
        // WEEK_OF_YEAR follows the default Calendar's week rules for the current locale.
        int week = cal.get(Calendar.WEEK_OF_YEAR);
        line2View.setText(String.format(weekLabel, week));
    }

    void setPrevVisible(boolean visible) {
        View prevView = emptyView.findViewById(R.id.v2_picker_header_prev);
        // INVISIBLE keeps the arrow's space, so the header does not shift when it is hidden.
        prevView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        prevView.setClickable(visible);
    }

}
