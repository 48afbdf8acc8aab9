/*
 * Shows one app's usage timeline for a single day inside a card, keeping a DayPicker and a
 * BaseTimelineView in step with the selected TimeRange. setDate stores the range, and once
 * createCardView has built the views, updateDayPicker selects that day in the picker and
 * updateTimeline pushes the range to the timeline. Date and views can therefore arrive in either
 * order. The app id works the same way: setAppId stores it, and createCardView applies any value
 * set earlier. Lifecycle changes are forwarded to the timeline view found in the current view
 * tree.
 */
package com.opera.max.ui.v2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.opera.max.ui.v2.timeline.AppDailyTimeline;
import com.opera.max.ui.v2.timeline.BaseTimelineView;
import com.opera.max.util.TimeRange;
import com.opera.max.web.IconsCache;
import com.opera.max.web.TimeChangeListener;
import com.opera.max.web.TimeManager;
import com.opera.max.web.UsageFilter;
import com.trafficctr.miui.R;

public class AppDailyFragment extends BaseCardFragment {

    /**
     * Registered with TimeManager only while the selected day does not contain the current time;
     * updateTimeline and onDestroyView remove it.
     */
    private final TimeChangeListener timeListener = new DailyTimeListener2(this);

    private DayPicker dayPicker;
    BaseTimelineView timeline;
    /**
     * Stays null until the first setDate; createCardView treats null as "default to today".
     */
    TimeRange selectedDate;
    TimeRange earliestDate;
    private View emptyPrompt;
    /**
     * Tracks the visibility last applied to emptyPrompt, starting as shown, so updateEmptyPrompt
     * calls setVisibility only when the timeline's emptiness changes.
     */
    private boolean promptVisible = true;
    // -3 means no app id has been set.
    private int appId = -3;
    /**
     * Handed to the timeline together with the range only when that range is today; other days get
     * null.
     */
    private final UsageFilter refreshListener = new PickerRefreshListener(this);
    private IconsCache iconsCache;

    public final void refresh() {
        setDate(TimeRange.todayRange());
    }

    public final void setDate(TimeRange date) {
        this.selectedDate = date;
        updateDayPicker();
    }

    /**
     * Does nothing until createCardView has found the picker, so the timeline update is skipped as
     * well; createCardView later calls this for a date that was stored earlier.
     */
    private void updateDayPicker() {
        if (dayPicker != null) {
            dayPicker.selectDay(selectedDate.getStart());
            updateTimeline();
        }
    }

    final void updateTimeline() {
        boolean isToday = selectedDate.containsNow();
        // Removing first means that switching back to today leaves the listener unregistered, and
        // a non-today selection re-adds it after the removal rather than on top of an existing
        // registration.
        TimeManager.getInstance()
                .removeListener(timeListener);

        if (!isToday) {
            // Watch for time changes while another day is selected.
            TimeManager.getInstance().addListener(timeListener);
        }

        if (timeline != null) {
            // Skipped before the view exists; createCardView reaches this again through
            // updateDayPicker.
            timeline.setRange(selectedDate, isToday ? refreshListener : null);
            updateEmptyPrompt();
        }
    }

    /**
     * An equal id is ignored. A changed id is pushed to the timeline now if it exists; otherwise
     * createCardView applies it.
     */
    public final void setAppId(int newAppId) {
        if (appId != newAppId) {
            appId = newAppId;
            if (timeline != null) {
                applyAppId();
            }
        }
    }

    public final void setIconsCache(IconsCache cache) {
        iconsCache = cache;
    }

    /**
     * -3 is the unset marker, so the timeline keeps its own state until a real id arrives. The
     * cast requires the layout's timeline view to be an AppDailyTimeline.
     */
    private void applyAppId() {
        if (appId != -3)
            ((AppDailyTimeline) timeline).setAppId(appId);
    }

    @Override
    protected final View createCardView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.v2_fragment_app_daily, container, false);

        dayPicker = (DayPicker) rootView.findViewById(R.id.v2_day_picker);
        dayPicker.setListener(new SettingListener(this));
        // The picker gets the id only here, at view creation; later setAppId calls update the
        // timeline but not the picker.
        dayPicker.setAppId(appId);
        dayPicker.setWhere(1);

        emptyPrompt = rootView.findViewById(R.id.v2_timeline_empty_prompt);
        timeline = (BaseTimelineView) rootView.findViewById(R.id.v2_card_app_daily_timeline);
        timeline.setListener(new TimelineRefreshListener(this));
        timeline.setViewListener(new IndexSelectListener(this));
        timeline.setIconsCache(iconsCache);

        // Applies an id that was set before the view existed.
        applyAppId();

        // A first creation selects today; a recreated view keeps the stored date and only re-syncs
        // the picker and timeline.
        if (selectedDate == null)
            setDate(TimeRange.todayRange());
        else
            updateDayPicker();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchLifecycleEvent(LifecycleEvent.HIDE);
        if (earliestDate == null) {
        }
    }

    @Override
    public final void refreshOnResume() {
        dispatchLifecycleEvent(LifecycleEvent.SHOW);
        // Cleared on every resume, after the timeline has been told it is shown.
        earliestDate = null;
    }

    @Override
    public void onDestroyView() {
        // Remove time change listener.
        TimeManager.getInstance()
                .removeListener(timeListener);

        if (timeline != null) {
            timeline.setListener(null);
        }

        dispatchLifecycleEvent(LifecycleEvent.REMOVE);
        super.onDestroyView();
    }

    /**
     * Looks the timeline up again in getView() instead of using the field. With assertions
     * disabled, a missing view or timeline is simply skipped.
     */
    private void dispatchLifecycleEvent(LifecycleEvent state) {
        View view = getView();
        assert (view != null);
        if (view != null) {
            BaseTimelineView timelineView = (BaseTimelineView) view.findViewById(R.id.v2_card_app_daily_timeline);
            assert (timelineView != null);
            if (timelineView != null)
                timelineView.onLifecycleEvent(state);
        }
    }

    /**
     * Needs both timeline and emptyPrompt, which are set together in createCardView;
     * updateTimeline only calls this once timeline is non-null.
     */
    final void updateEmptyPrompt() {
        boolean isEmpty = timeline.isEmpty();
        if (isEmpty != promptVisible) {
            promptVisible = isEmpty;
            emptyPrompt.setVisibility(promptVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final int getTitleResId() {
        return R.string.v2_app_details_tab_title_daily;
    }

}
