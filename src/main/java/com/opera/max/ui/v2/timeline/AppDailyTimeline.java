/*
 * Shows one app's daily usage as a timeline with a single item, and that item is always the
 * details card inflated in onFinishInflate. setAppId passes the id to the card and refreshes the
 * groups. createFetcher then queries usage history for that uid through the carrier filter, and it
 * returns null while no app has been set. setRange gives the date span and usage filter to the
 * card, and passes a null filter to the base class.
 */
package com.opera.max.ui.v2.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.opera.max.ui.v2.AppDetailsCard2;
import com.opera.max.ui.v2.AppSettings;
import com.opera.max.ui.v2.LifecycleEvent;
import com.opera.max.util.TimeRange;
import com.opera.max.web.ApplicationManager;
import com.opera.max.web.DataCallback;
import com.opera.max.web.TrafficFilter;
import com.opera.max.web.UsageFilter;
import com.opera.max.web.UsageHistoryCache;
import com.opera.max.web.WebDataManager;
import com.trafficctr.miui.R;

import java.util.List;
import java.util.Map;

public class AppDailyTimeline extends BaseTimelineView {
    /**
     * -3 means no app is set yet: createFetcher returns null until setAppId stores a different
     * value.
     */
    private int appId = -3;
    AppDetailsCard2 detailsCard;

    @Override
    protected TimelineFormat getFormat() {
        return TimelineFormat.DAILY;
    }

    public AppDailyTimeline(Context context) {
        super(context);
    }

    public AppDailyTimeline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppDailyTimeline(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The card is inflated without being attached (false) because newItemView hands it out as
        // the item view. It exists only after inflation, so lifecycle events and setAppId need
        // onFinishInflate to have run first.
        detailsCard = (AppDetailsCard2)inflater.inflate(R.layout.v2_card_app_details2, this, false);
        // The card's daily blocking section is hidden whenever the card is used in this timeline.
        detailsCard.findViewById(R.id.v2_app_daily_blocking_layout).setVisibility(View.GONE);
    }

    @Override
    public final void onLifecycleEvent(LifecycleEvent visibility) {
        super.onLifecycleEvent(visibility);
        // Forwards each lifecycle event so the card starts and stops together with the timeline.
        detailsCard.onLifecycleEvent(visibility);
    }

    @Override
    protected final TimeRange findRange(TimeRange rootRange, int index) {
        // Only index 0 yields a range, which is the whole root range; any other index returns
        // null, so this timeline has at most one group.
        return index == 0 ? rootRange : null;
    }

    @Override
    protected final UsageHistoryCache createFetcher(TimeRange range, DataCallback handler) {
        if (appId != -3) {
            TrafficFilter trafficFilter = TrafficFilter.forUid(appId, AppSettings.getInstance(getContext()).getCarrierFilter());
            return WebDataManager.getInstance(getContext()).queryUsageHistory(range, trafficFilter, handler);
        }
        return null;
    }

    @Override
    protected List buildItems(Map map, List list, boolean activeOnly) {
        return TimelineSegmenter.buildIntervalsAlt(map, list, activeOnly);
    }

    @Override
    protected final View newItemView(LayoutInflater inflater, View convertView, ViewGroup parent, LoadState loadState, TimeRange range) {
        // The same card instance is returned for every request, whatever convertView, load state
        // or range is passed.
        return detailsCard;
    }

    public void setAppId(int appId) {
        // Only a changed id does any work; setting the current id again leaves the card and groups
        // alone.
        if (this.appId != appId) {
            this.appId = appId;
            ApplicationManager.getInstance(getContext());
            detailsCard.setAppId(appId);
            // The groups are refreshed only after appId has been stored, because createFetcher
            // reads it to build the uid filter.
            refreshGroups();
        }
    }

    @Override
    public final void setRange(TimeRange dateRange, UsageFilter filter) {
        // Only the card receives the usage filter; the base class gets the range with a null
        // filter.
        detailsCard.setSpan(dateRange, filter);
        super.setRange(dateRange, null);
    }
}
