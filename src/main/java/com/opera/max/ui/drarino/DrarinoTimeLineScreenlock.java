/*
 * Fills an expandable timeline of per-app data usage, with one group per time span taken from
 * screen-lock counters. The overrides supply each group's span, the fetcher that queries
 * carrier-filtered app usage for a span, the sort order of the results, and the group and child
 * views. Group 0 keeps the span it is given, while later groups read counters stored through
 * setScreenlockStates. Lifecycle events are passed on to the cards in selectedCards, and REMOVE
 * also clears those cards and the icon cache.
 */
package com.opera.max.ui.drarino;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.opera.max.ui.v2.AppSettings;
import com.opera.max.ui.v2.DataUsageCard;
import com.opera.max.ui.v2.LifecycleEvent;
import com.opera.max.util.ApplicationComparator;
import com.opera.max.util.ByteSizeFormatter;
import com.opera.max.util.SortOrder;
import com.opera.max.util.TimeRange;
import com.opera.max.web.AppNode;
import com.opera.max.web.AppTrafficItem;
import com.opera.max.web.AppUsageCache;
import com.opera.max.web.ApplicationManager;
import com.opera.max.web.DataCallback;
import com.opera.max.web.IconsCache;
import com.opera.max.web.TrafficCounters;
import com.opera.max.web.TrafficFilter;
import com.opera.max.web.WebDataManager;
import com.trafficctr.miui.R;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class DrarinoTimeLineScreenlock extends TimelineListView {
    /**
     * Shared comparator used by filterData to order apps by the amount used.
     */
    public static final ApplicationComparator SORT_BY_USED =
            new ApplicationComparator(SortOrder.BY_USED);
    private IconsCache iconProvider;
    /**
     * These cards receive every lifecycle event. onPrepare and REMOVE empty the set.
     */
    private final Set<DataUsageCard> selectedCards = new HashSet<DataUsageCard>();
    private List screenlockStates;

    public DrarinoTimeLineScreenlock(Context context) {
        super(context);
        clearGroups();
    }

    public DrarinoTimeLineScreenlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearGroups();
    }

    public DrarinoTimeLineScreenlock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        clearGroups();
    }

    /**
     * Creates the icon cache used by createChildView. Every constructor calls this, so
     * iconProvider is set before any child view is drawn.
     */
    private void clearGroups() {
        iconProvider = new IconsCache(getContext(), 24);
    }

    @Override
    public final void onLifecycleEvent(LifecycleEvent state) {
        super.onLifecycleEvent(state);
        // Cards are notified before the set is cleared, so on REMOVE each card still receives that
        // event.
        for (DataUsageCard card : selectedCards) {
            card.onLifecycleEvent(state);
        }
        if (state == LifecycleEvent.REMOVE) {
            selectedCards.clear();
            iconProvider.clear();
        }
    }

    @Override
    protected final TimeRange findTimeSpan(TimeRange timeSpan, int groupPosition) {
        assert timeSpan != null;

        // Group 0 always returns the incoming span unchanged.
        if(groupPosition == 0) {
            return timeSpan;
        }
        // Group n reads element n of the list, so element 0 is never used for a span. With no
        // list, or an index beyond it, the group gets no span.
        if(screenlockStates != null && groupPosition < screenlockStates.size()){
            TrafficCounters counter = (TrafficCounters) screenlockStates.get(groupPosition);
            // A screen-lock counter holds the screen-off time in rx and the screen-on time in tx.
            // TimeRange takes a start and a length. For a counter from 1000 to 4000 this is start
            // 1000, length 3000.
            timeSpan = new TimeRange(counter.rx, counter.tx - counter.rx);
            // A span ending before the timeline origin yields null. For example, with origin 5000,
            // a span ending at 4000 is dropped. Any span is dropped when the origin is zero or
            // negative.
            long timelineOrigin = getTimelineOrigin();
            if (groupPosition > 0 && (timelineOrigin <= 0 || timeSpan.getEnd() < timelineOrigin)) {
                return null;
            }
            return timeSpan;
        }else{
            return null;
        }
    }

    @Override
    protected final AppUsageCache createDataFetcher(TimeRange timeRange, DataCallback callback) {
        // Only traffic for the domains in the user's carrier filter from AppSettings is counted.
        TrafficFilter trafficFilter = TrafficFilter
                .forDomains(AppSettings.getInstance(getContext())
                        .getCarrierFilter());
        return WebDataManager.getInstance(getContext())
                .queryAppUsage(timeRange, trafficFilter, callback);
    }

    @Override
    public final void onPrepare() {
        // Each card gets REMOVE before the set is emptied, so none is dropped without that event.
        for (DataUsageCard card : selectedCards) {
            card.onLifecycleEvent(LifecycleEvent.REMOVE);
        }
        selectedCards.clear();
    }

    @Override
    protected final View createGroupView(LayoutInflater inflater, View view,
            ViewGroup viewGroup, long usage, int children, int pos, TimeRange timeRange) {
        if (view == null) {
            view = inflater.inflate(R.layout.drarino_screenlock_list_group, viewGroup, false);
        }
        TextView period = (TextView) view.findViewById(R.id.text_date);
        // Locale.ENGLISH keeps the digits and pattern fixed whatever the device language.
        SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.ENGLISH);
        SimpleDateFormat timeDf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        String start;
        String end;
        // When the start and end fall on the same day, the end shows only hours and minutes;
        // otherwise both ends also show month and day.
        if (TimeRange.startOfDay(timeRange.getStart()) == TimeRange.startOfDay(timeRange.getEnd())) {
            start = df.format(new Date(timeRange.getStart()));
            end = timeDf.format(new Date(timeRange.getEnd()));
        } else {
            start = df.format(new Date(timeRange.getStart()));
            end = df.format(new Date(timeRange.getEnd()));
        }
        period.setText(start + " - " + end);

        TextView usageView = (TextView) view.findViewById(R.id.text_usage);
        String usageDesc = ByteSizeFormatter.format(usage);
        // The header is filled with the child count and the formatted usage of the group.
        usageView.setText(getContext().getResources().getString(R.string.drarino_screenlock_group_header_usage, Integer.valueOf(children), usageDesc));

        ImageView indicator = (ImageView) view.findViewById(R.id.image_arrow);
        // The arrow image follows the group's expanded state. This needs the parent to be an
        // ExpandableListView.
        indicator.setImageResource(((ExpandableListView) viewGroup).isGroupExpanded(pos) ?
                R.drawable.drarino_screenlock_group_arrow_expanded : R.drawable.drarino_screenlock_group_arrow);

        return view;
    }

    @Override
    protected final List filterData(List data) {
        // Sorts the given list in place and returns the same list.
        Collections.sort(data, SORT_BY_USED);
        return data;
    }

    @Override
    protected final View createChildView(LayoutInflater inflater, View view,
            ViewGroup viewGroup, AppTrafficItem entry) {
        if (view == null) {
            view = inflater.inflate(R.layout.drarino_screenlock_list_child, viewGroup, false);
        }

        // The holder is kept in the view's tag, so a recycled view skips the findViewById lookups.
        DrarinoResultViewHolder resultViewHolder = (DrarinoResultViewHolder) view.getTag();
        if (resultViewHolder == null) {
            resultViewHolder = new DrarinoResultViewHolder();
            resultViewHolder.title = (TextView) view.findViewById(R.id.app_name);
            resultViewHolder.subtitle = (TextView) view.findViewById(R.id.app_sent_received_usage);
            resultViewHolder.icon = (ImageView) view.findViewById(R.id.app_icon);
            view.setTag(resultViewHolder);
        }

        int uid = entry.getUid();
        AppNode appNode = ApplicationManager.getInstance(getContext()).getApp(uid);
        // Icons come from the cache created in the constructors, keyed by uid.
        resultViewHolder.icon.setImageDrawable(iconProvider.getIcon(uid));
        resultViewHolder.title.setText(appNode.getLabel());

        long sentBytes = entry.getSentBytes();
        long receivedBytes = entry.getReceivedBytes();
        String sent = ByteSizeFormatter.format(sentBytes);
        String received = ByteSizeFormatter.formatWithBase(receivedBytes, sentBytes);
        // The sent and received texts are combined through one string resource.
        String versus = getContext().getResources().getString(R.string.drarino_screenlock_group_child_sent_received_usage, sent, received);
        resultViewHolder.subtitle.setText(versus);

        return view;
    }

    public void setScreenlockStates(List screenlockStates) {
        // Stores the list reference. findTimeSpan casts each element it reads to TrafficCounters.
        this.screenlockStates = screenlockStates;
    }
}
