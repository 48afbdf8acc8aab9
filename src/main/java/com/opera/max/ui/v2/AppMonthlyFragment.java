/*
 * Shows one app's data usage for a single month as a card that holds a month picker above a
 * timeline, with an empty-state prompt. The current range lives in usageData. Callers can set it
 * with setUsageData before or after the view exists, and createCardView falls back to the current
 * month when nothing was set. When the picker changes, UsageDataChangeListener writes usageData
 * directly and calls refreshTimeline. Lifecycle callbacks forward HIDE, SHOW and REMOVE events to
 * the timeline, and onDestroyView unregisters the TimeManager listener.
 */
package com.opera.max.ui.v2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.opera.max.ui.v2.timeline.AppMonthlyTimeline;
import com.opera.max.ui.v2.timeline.BaseTimelineView;
import com.opera.max.util.TimeRange;
import com.opera.max.web.IconsCache;
import com.opera.max.web.TimeChangeListener;
import com.opera.max.web.TimeManager;
import com.opera.max.web.UsageFilter;
import com.trafficctr.miui.R;

public class AppMonthlyFragment extends BaseCardFragment {

    // -3: no app id set
    private int appId = -3;
    /**
     * Handed to the timeline in createCardView, so it must be set before the view is created to
     * take effect.
     */
    private IconsCache iconsCache;
    private BaseTimelineView timeline;
    private MonthPicker monthPicker;
    /**
     * Package-visible so UsageDataChangeListener can replace the range without going through
     * refreshPicker.
     */
    TimeRange usageData;

    /**
     * Before the view exists, monthPicker is null, so refreshPicker only stores the range.
     * createCardView applies it later.
     */
    public final void setUsageData(TimeRange usageData) {
        this.usageData = usageData;
        refreshPicker();
    }

    private void refreshPicker() {
        if (monthPicker != null) {
            // Selecting the month start moves the picker to the range without going back through
            // the listener path.
            monthPicker.select(usageData.getStart());
            refreshTimeline();
        }
    }

    final void refreshTimeline() {
        // Decides both which listener is registered and whether the timeline gets a data filter.
        boolean hasCurrentTimeframe = usageData.containsNow();

        // Removing first keeps the listener registered at most once, however often the range
        // changes.
        TimeManager.getInstance().removeListener(timeListener);
        if (!hasCurrentTimeframe) {
            TimeManager.getInstance().addListener(timeListener);
        }

        if (timeline != null) {
            // Only a range that contains the present moment gets timelineListener, so past months
            // are passed a null filter.
            timeline.setRange(usageData, hasCurrentTimeframe ? timelineListener : null);
            updateEmptyPrompt();
        }
    }

    /**
     * Equal ids are ignored. Without a view the id is only stored, and createCardView applies it
     * through applyAppId.
     */
    public final void setAppId(int newAppId) {
        if (appId != newAppId) {
            appId = newAppId;
            if (timeline != null) {
                applyAppId();
            }
        }
    }

    private void applyAppId() {
        // The -3 sentinel means no app was chosen yet, so the timeline keeps its own default.
        if (appId != -3) {
            ((AppMonthlyTimeline) timeline).setAppId(appId);
        }
    }

    public final void setIconsCache(IconsCache iconsCache) {
        this.iconsCache = iconsCache;
    }

    @Override
    protected final View createCardView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.v2_fragment_app_monthly, container, false);
        monthPicker = (MonthPicker) fragmentView.findViewById(R.id.v2_month_picker);
        monthPicker.setListener(new UsageDataChangeListener(this));
        // The picker gets the app id as it stands now. A later setAppId updates only the timeline,
        // not the picker.
        monthPicker.setAppId(appId);
        monthPicker.setWhere(1);

        emptyPrompt = fragmentView.findViewById(R.id.v2_timeline_empty_prompt);

        timeline = (BaseTimelineView) fragmentView.findViewById(R.id.v2_card_app_monthly_timeline);
        timeline.setListener(new AppMonthlyTimelineListener(this));
        timeline.setIconsCache(iconsCache);
        applyAppId();
        if (usageData == null) {
            // Nothing was set before the view existed, so the current month becomes the default
            // and drives both the picker and the timeline.
            setUsageData(TimeRange.thisMonthRange());
        } else {
            refreshPicker();
        }

        return fragmentView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timeline is looked up again through getView, not through the timeline field. See
        // setTimelineState.
        setTimelineState(LifecycleEvent.HIDE);
    }

    @Override
    public final void refreshOnResume() {
        setTimelineState(LifecycleEvent.SHOW);
    }

    @Override
    public void onDestroyView() {
        // Unregistering here matters because refreshTimeline may have added this fragment's
        // listener to the TimeManager singleton.
        TimeManager.getInstance().removeListener(timeListener);
        if (timeline != null) {
            timeline.setListener(null);
        }

        // Sent before super.onDestroyView, while getView still returns the hierarchy that
        // setTimelineState searches.
        setTimelineState(LifecycleEvent.REMOVE);

        super.onDestroyView();

    }

    private void setTimelineState(LifecycleEvent state) {
        View view = getView();
        assert view != null;
        if (view != null) {
            BaseTimelineView tm = (BaseTimelineView) view.findViewById(R.id.v2_card_app_monthly_timeline);
            assert tm != null;
            if (tm != null) {
                tm.onLifecycleEvent(state);
            }
        }
    }

    /**
     * Both listeners are created once per fragment, so refreshTimeline can remove and re-add the
     * same instance.
     */
    private final TimeChangeListener timeListener = new AppMonthlyUsageListener(this);
    private final UsageFilter timelineListener = new AppMonthlyDataListener(this);

    /**
     * Starts true. The first call on a non-empty timeline therefore hides the prompt, while a
     * first call on an empty one leaves it as inflated.
     */
    private boolean stateVisible = true;

    /**
     * Changes visibility only when the emptiness state flips, which avoids redundant setVisibility
     * calls on each refresh.
     */
    final void updateEmptyPrompt() {
        boolean newStateVisible = timeline.isEmpty();
        if (newStateVisible != stateVisible) {
            stateVisible = newStateVisible;
            emptyPrompt.setVisibility(stateVisible ? View.VISIBLE : View.GONE);
        }
    }

    private View emptyPrompt;

    @Override
    public final int getTitleResId() {
        return R.string.v2_app_details_tab_title_monthly;
    }
}
