/*
 * Tab showing app usage for a single day or month, chosen by a spinner whose first entry means
 * month. createCardView wires the spinner, both pickers and the usage card, then calls updateRange
 * to reset the range to today or this month. refresh binds the card to range and keeps it current:
 * a range containing now gets a completion callback that resets the range again, while any other
 * range registers a time listener that calls updateRange once the range contains now. Picker
 * choices reach range through MonthlyDateListener.
 */
package com.opera.max.ui.v2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.opera.max.util.TimeRange;
import com.opera.max.util.TouchBlocker;
import com.opera.max.web.IconsCache;
import com.opera.max.web.TimeChangeListener;
import com.opera.max.web.TimeManager;
import com.opera.max.web.UsageFilter;
import com.trafficctr.miui.R;

public class MonthlyTabFragment extends BaseCardFragment {

    private AppsUsageCard appsCard;
    DayPicker dayPicker;
    MonthPicker monthPicker;
    private IconsCache iconsCache;
    TimeRange range;
    /**
     * True when spinner position 0 is selected; it picks both the picker and the default range
     * used by updateRange.
     */
    boolean monthSelected;
    private final TimeChangeListener timeListener = new MonthlyTimeListener(this);

    private final UsageFilter refreshListener = new MonthlyRefreshListener(this);

    /**
     * Resets range to the current month or day and moves the matching picker to its start,
     * discarding any earlier picker choice.
     */
    final void updateRange() {
        if (monthSelected) {
            range = TimeRange.thisMonthRange();
            if (monthPicker != null) {
                monthPicker.bindTime(range.getStart());
            }
        } else {
            range = TimeRange.todayRange();
            if (dayPicker != null) {
                dayPicker.bindTime(range.getStart());
            }
        }

        refresh();
    }

    final void refresh() {
        boolean now = range.containsNow();
        // Removing first means the listener is never registered twice across repeated refreshes.
        TimeManager.getInstance().removeListener(timeListener);
        if (!now) {
            // Watch for time changes while the range does not include now.
            TimeManager.getInstance().addListener(timeListener);
        }

        if (appsCard != null) {
            // Only a range containing now gets the callback, which re-runs updateRange after each
            // load.
            appsCard.bindUsageData(range, now ? refreshListener : null);
        }
    }

    @Override
    public final void initCard(Bundle savedInstanceState) {
        // Created once per fragment and closed in onDestroy, so it outlives view recreation.
        iconsCache = new IconsCache(getActivity(), 16);
    }

    @Override
    protected final View createCardView(LayoutInflater inflater, ViewGroup container,
                                        Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.v2_fragment_monthly, container, false);
        TouchBlocker.blockTouch(root);

        final Spinner spinner = (Spinner) root.findViewById(R.id.ranking_type_spinner);
        Activity act = getActivity();
        Context ctx = act.getApplicationContext();

        final ArrayAdapter<CharSequence> adapter =
            ArrayAdapter.createFromResource(ctx, R.array.drarino_usage_ranking_type_array, R.layout.drarino_ranking_type_spinner_header);
        adapter.setDropDownViewResource(R.layout.drarino_ranking_type_spinner_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new RankingSpinnerListener(this));
        // Read before the pickers are set up so the first updateRange uses the spinner's initial
        // position.
        monthSelected = spinner.getSelectedItemPosition() == 0;

        dayPicker = (DayPicker) root.findViewById(R.id.v2_day_picker);
        initPicker(dayPicker);

        monthPicker = (MonthPicker) root.findViewById(R.id.v2_month_picker);
        initPicker(monthPicker);

        appsCard = (AppsUsageCard) root.findViewById(R.id.v2_card_apps_usage);

        appsCard.setIconsCache(iconsCache);

        // Needs appsCard and both pickers assigned, so it runs last.
        updateRange();
        return root;
    }

    private void initPicker(DatePickerView picker) {
        picker.setListener(new MonthlyDateListener(this));
        // setupDefault creates the popup that updateState then uses, so this order is required.
        picker.setupDefault();
        picker.updateState();
        picker.setWhere(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        setCardVisibility(LifecycleEvent.HIDE);
    }

    @Override
    public final void refreshOnResume() {
        setCardVisibility(LifecycleEvent.SHOW);
    }

    @Override
    public void onDestroyView() {
        // Unregisters the time listener so it cannot call updateRange after the views are gone.
        TimeManager.getInstance().removeListener(timeListener);
        setCardVisibility(LifecycleEvent.REMOVE);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (iconsCache != null) {
            iconsCache.close();
            iconsCache = null;
        }
    }


    private void setCardVisibility(LifecycleEvent event) {
        View root = getView();
        // Lifecycle events reach the card only while the fragment has a view.
        assert (root != null);
        if (root != null) {
            if (appsCard != null) {
                appsCard.onLifecycleEvent(event);
            }
        }
    }

    @Override
    public final int getTitleResId() {
        return R.string.v2_tab_title_monthly;
    }

    @Override
    public final int getMenuResId() {
        return R.drawable.monthly_tab_icon;
    }
}
