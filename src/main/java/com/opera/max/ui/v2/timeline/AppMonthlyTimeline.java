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
import com.opera.max.web.DataCallback;
import com.opera.max.web.TrafficFilter;
import com.opera.max.web.UsageFilter;
import com.opera.max.web.UsageHistoryCache;
import com.opera.max.web.WebDataManager;
import com.trafficctr.miui.R;

import java.util.List;
import java.util.Map;

/**
 * Monthly timeline for a single app: one row per day with traffic, under one details card for the
 * whole month.
 */
public class AppMonthlyTimeline extends BaseTimelineView {
    /**
     * -3 is the unset value; nothing is fetched until setAppId gives a real id.
     */
    private int appId = -3;
    private AppDetailsCard2 detailsCard;

    public AppMonthlyTimeline(Context context) {
        super(context);
    }

    public AppMonthlyTimeline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppMonthlyTimeline(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected TimelineFormat getFormat() {
        return TimelineFormat.MONTHLY;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        detailsCard = (AppDetailsCard2) inflater.inflate(R.layout.v2_card_app_details2, this, false);
    }

    @Override
    public final void onLifecycleEvent(LifecycleEvent visibility) {
        super.onLifecycleEvent(visibility);
        detailsCard.onLifecycleEvent(visibility);
    }

    @Override
    protected final TimeRange findRange(TimeRange rootRange, int index) {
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
        return TimelineSegmenter.buildSegments(map);
    }

    @Override
    protected final View newItemView(LayoutInflater inflater, View convertView, ViewGroup parent, LoadState loadState, TimeRange range) {
        return detailsCard;
    }

    public void setAppId(int appId) {
        if (this.appId != appId) {
            this.appId = appId;
            detailsCard.setAppId(appId);
            refreshGroups();
        }
    }

    @Override
    public final void setRange(TimeRange dateRange, UsageFilter filter) {
        detailsCard.setSpan(dateRange, filter);
        super.setRange(dateRange, null);
    }
}
