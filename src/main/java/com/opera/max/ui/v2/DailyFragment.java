/*
 * Daily tab that shows a mixed timeline for one selected day, plus a trend chart fragment opened
 * from a button in the layout. The date comes in through setDate, either from refresh (today) or
 * from event-bus events carrying a DrarinoDateHolder or ConfigHolder. A date is applied only when
 * it differs from the current range, and setDate then syncs the picker, the timeline and the
 * time-change listener registration. The fragment registers on the event bus in createCardView and
 * unregisters in onDestroyView. It owns an IconsCache created in initCard and released in
 * onDestroy, and forwards lifecycle events to the timeline and, if present, the home header.
 */
package com.opera.max.ui.v2;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.opera.max.ui.drarino.ConfigHolder;
import com.opera.max.ui.drarino.DrarinoDateHolder;
import com.opera.max.ui.drarino.TrafficFlowChartFragment;
import com.opera.max.ui.v2.timeline.BaseTimelineView;
import com.opera.max.ui.v2.timeline.MixedTimeline;
import com.opera.max.util.EventBusHelper;
import com.opera.max.util.TimeRange;
import com.opera.max.util.TouchBlocker;
import com.opera.max.web.IconsCache;
import com.opera.max.web.TimeChangeListener;
import com.opera.max.web.TimeManager;
import com.opera.max.web.UsageFilter;
import com.trafficctr.miui.R;

public class DailyFragment extends BaseCardFragment {

    final void refresh() {
        setDate(TimeRange.todayRange());
    }

    /**
     * Registered with TimeManager only while a day other than today is selected.
     */
    private final TimeChangeListener timeListener = new DailyTimeListener(this);

    private View rootView;
    DayPicker dayPicker;
    BaseTimelineView timeline;
    TimeRange selectedDate;
    TimeRange earliestDate;
    private View emptyPrompt;
    /**
     * Shared with TrendChartClickListener, which creates it lazily; after recreation it is
     * recovered by tag in createCardView.
     */
    TrafficFlowChartFragment trafficChartFragment;
    private boolean promptVisible = true;
    /**
     * Passed to the timeline only for today's range; its onFinished calls refresh().
     */
    private final UsageFilter refreshListener = new DailyRefreshListener(this);
    private IconsCache iconsCache;

    /**
     * Returns true only when the range changed. An equal range is a no-op, so refresh() with today
     * already selected does nothing and leaves listeners and timeline as they are.
     */
    private boolean setDate(TimeRange date) {
        if (selectedDate == null || !selectedDate.isSameRange(date)) {
            selectedDate = date;

            if (dayPicker != null)
                dayPicker.selectDay(selectedDate.getStart());

            boolean isToday = selectedDate.containsNow();

            // Removing before a possible add keeps the listener unregistered for today and added
            // afresh for any other day.
            TimeManager.getInstance()
                    .removeListener(timeListener);

            if (!isToday) {
                // Watch for time changes while another day is selected.
                TimeManager.getInstance().addListener(timeListener);
            }

            if (timeline != null) {
                timeline.setRange(selectedDate, isToday ? refreshListener : null);
                updateEmptyPrompt();
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void initCard(Bundle savedInstanceState) {
        // Created per fragment instance rather than per view, so it survives view recreation until
        // onDestroy.
        iconsCache = new IconsCache(getActivity(), 32);
    }

    @Override
    protected final View createCardView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.v2_fragment_daily, container, false);
        TouchBlocker.blockTouch(rootView);

        emptyPrompt = rootView.findViewById(R.id.v2_timeline_empty_prompt);
        timeline = (BaseTimelineView) rootView.findViewById(R.id.v2_card_mixed_timeline);
        timeline.setListener(new TimelineListener(this));
        timeline.setViewListener(new DailySelectionListener(this));
        timeline.setIconsCache(iconsCache);
        ((MixedTimeline) timeline).setTabController(new TimelineTabController(this));

        // Set up refresh to data.
        selectedDate = null;
        refresh();

        if (savedInstanceState != null) {
            // After recreation the chart fragment may already be in the fragment manager; reusing
            // it lets TrendChartClickListener show that instance instead of making a second one.
            trafficChartFragment = (TrafficFlowChartFragment) getFragmentManager().findFragmentByTag("TrafficFlowChartFragment");
        }

        rootView.findViewById(R.id.trend_chart).setOnClickListener(new TrendChartClickListener(this));

        // Paired with the unregister in onDestroyView; onEvent methods can run from then on.
        EventBusHelper.register(this);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        notifyState(LifecycleEvent.HIDE);
    }

    @Override
    public final void refreshOnResume() {
        notifyState(LifecycleEvent.SHOW);
        earliestDate = null;
    }

    @Override
    public void onDestroyView() {
        // Unregistered first so no event reaches a view that is being torn down.
        EventBusHelper.unregister(this);
        // Remove time change listener.
        TimeManager.getInstance().removeListener(timeListener);

        if (timeline != null) {
            timeline.setListener(null);
            ((MixedTimeline) timeline).setTabController(null);
        }

        notifyState(LifecycleEvent.REMOVE);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (iconsCache != null) {
            iconsCache.release();
            // Nulling it keeps a later onDestroy from releasing the cache twice.
            iconsCache = null;
        }
    }

    private void notifyState(LifecycleEvent state) {
        View view = getView();
        assert (view != null);
        if (view != null) {
            BaseTimelineView timelineView = (BaseTimelineView) view.findViewById(R.id.v2_card_mixed_timeline);
            assert (timelineView != null);
            if (timelineView != null)
                timelineView.onLifecycleEvent(state);

            // The header is optional in the layout, so unlike the timeline it is not asserted.
            DrarinoHomeHeader homeHeader = (DrarinoHomeHeader) view.findViewById(R.id.drarino_home_header);
            if (homeHeader != null)
                homeHeader.onLifecycleEvent(state);
        }
    }

    final void updateEmptyPrompt() {
        boolean isEmpty = timeline.isEmpty();
        if (isEmpty != promptVisible) {
            promptVisible = isEmpty;
            emptyPrompt.setVisibility(promptVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final int getTitleResId() {
        return R.string.v2_tab_title_daily;
    }

    @Override
    public final int getMenuResId() {
        return R.drawable.daily_tab_icon;
    }

    /**
     * When the date actually changed, the refresh task waits 400 ms; an unchanged date posts it
     * with no delay. new Handler() binds to the calling thread's looper.
     */
    public void onEvent(DrarinoDateHolder dateHolder) {
        long delay = 0;
        if (setDate(dateHolder.range)) {
            delay = 400;
        }
        new Handler().postDelayed(new DelayedRefreshTask(this), delay);
    }

    /**
     * Reacts only to events aimed at this fragment. A visible chart is hidden and nothing else
     * happens; a hidden chart has its charts refreshed before the timeline is reset to the top.
     */
    public void onEvent(FragmentEvent fragmentEvent) {
        if (fragmentEvent.fragment == this) {
            if (trafficChartFragment != null) {
                if (trafficChartFragment.isVisible()) {
                    trafficChartFragment.hideSlide();
                    return;
                } else {
                    trafficChartFragment.refreshCharts();
                }
            }

            if (timeline != null) {
                // Scroll to the first.
                timeline.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
                timeline.setSelectionFromTop(0, 0);
            }
        }
    }

    public void onEvent(ConfigHolder holder) {
        // The changed/unchanged result is ignored here, unlike the DrarinoDateHolder handler.
        setDate(holder.settings);
    }

}
