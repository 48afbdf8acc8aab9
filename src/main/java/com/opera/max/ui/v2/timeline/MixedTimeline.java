/*
 * Builds a daily timeline across all apps in which each group is one calendar day, counted back
 * from the day of the root range's start. There are at most seven days, and no day may end before
 * the timeline origin. Each day's usage is fetched with a domain traffic filter and segmented by
 * TimelineSegmenter.buildIntervals. Each day's header shows a DataUsageCard and a date label. The
 * header cards are kept in a set so lifecycle events reach them, and the set is emptied on REMOVE
 * or when the groups change. Click listeners are given to non-reserved apps and to roaming groups.
 */
package com.opera.max.ui.v2.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.opera.max.ui.v2.AppSettings;
import com.opera.max.ui.v2.DataUsageCard;
import com.opera.max.ui.v2.LifecycleEvent;
import com.opera.max.util.TimeRange;
import com.opera.max.web.ApplicationManager;
import com.opera.max.web.DataCallback;
import com.opera.max.web.TrafficFilter;
import com.opera.max.web.UsageHistoryCache;
import com.opera.max.web.WebDataManager;
import com.trafficctr.miui.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MixedTimeline extends BaseTimelineView {
    /**
     * Holds every header card bound in newItemView; being a set, a recycled header that is bound
     * again is held only once.
     */
    private final Set<DataUsageCard> cards;
    private TabController tabController;
    private String todayLabel;

    public MixedTimeline(Context context) {
        super(context);
        this.cards = new HashSet<>();
        initLabels(context);
    }

    public MixedTimeline(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.cards = new HashSet<>();
        initLabels(context);
    }

    public MixedTimeline(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.cards = new HashSet<>();
        initLabels(context);
    }

    private void initLabels(Context context) {
        // Loaded once per construction; a header whose day is today shows this label instead of a
        // date.
        this.todayLabel = context.getString(R.string.v2_label_today);
    }

    public void setTabController(TabController tabController) {
        this.tabController = tabController;
    }

    @Override
    protected TimelineFormat getFormat() {
        return TimelineFormat.DAILY;
    }

    @Override
    public final void onLifecycleEvent(LifecycleEvent visibility) {
        super.onLifecycleEvent(visibility);
        for (DataUsageCard card : this.cards) {
            card.onLifecycleEvent(visibility);
        }
        // REMOVE is forwarded to every card first, and only then are the cards dropped, so removed
        // cards get no further events.
        if (visibility == LifecycleEvent.REMOVE) {
            this.cards.clear();
        }
    }

    @Override
    protected final OnClickListener getItemClickListener(TimeSpan itemNode, TimeRange selRange) {
        if (itemNode != null) {
            if (itemNode.isApp()) {
                int uid = ((AppNode) itemNode).getUid();
                // Reserved uids get no listener. A regular app gets one with its uid and the
                // selected range's start, or 0 when there is no selection.
                if (!ApplicationManager.isReservedUid(uid)) {
                    long sessionStart = selRange != null ? selRange.getStart() : 0;
                    return new AppClickListener(this, uid, sessionStart);
                }
                if (!MergedSegment.isMergedUid(uid)) {
                }
            } else if (itemNode.isGroup()) {
                GroupNode pNode2 = (GroupNode) itemNode;
                // Only roaming groups are clickable; other group types, and nodes that are neither
                // apps nor groups, end with null.
                switch (pNode2.getType()) {
                    case ROAMING:
                        return new RoamingClickListener(this);
                    default:
                        break;
                }
            }
        }
        return null;
    }

    @Override
    protected final TimeRange findRange(TimeRange rootRange, int index) {
        TimeRange dayRange;
        assert rootRange != null;
        if (rootRange == null) {
            dayRange = null;
        } else {
            // Example: for index 2 and a root range starting on some day D, the range starts at
            // midnight two days before D and spans 86400000 ms, which is 24 hours.
            dayRange = new TimeRange(TimeRange.addDays(TimeRange.startOfDay(rootRange.getStart()), -index), 86400000);
            long timelineOrigin = getTimelineOrigin();
            // Index 0 is always kept, and any index above 6 is dropped, which caps the list at
            // seven days. A later index is also dropped when there is no origin (value 0 or below)
            // or when that day ends before the origin. Example: with the origin at noon on D-1,
            // index 1 is kept, and index 2, which ends when D-1 begins, is not.
            if (index > 6 || (index > 0 && (timelineOrigin <= 0 || dayRange.getEnd() < timelineOrigin))) {
                dayRange = null;
            }
        }
        return dayRange;
    }

    @Override
    protected final UsageHistoryCache createFetcher(TimeRange range, DataCallback handler) {
        // Unlike the per-app timeline, this queries by domains with only the carrier filter, so
        // the traffic is not limited to one uid.
        TrafficFilter trafficFilter = TrafficFilter.forDomains(AppSettings.getInstance(getContext()).getCarrierFilter());
        return WebDataManager.getInstance(getContext()).queryUsageHistory(range, trafficFilter, handler);
    }

    @Override
    protected final List buildItems(Map map, List list, boolean activeOnly) {
        return TimelineSegmenter.buildIntervals(map, list, activeOnly);
    }

    @Override
    public final void onGroupsChanged() {
        // Each tracked card gets REMOVE and is then forgotten; newItemView adds cards back as
        // headers are bound again.
        for (DataUsageCard card : this.cards) {
            card.onLifecycleEvent(LifecycleEvent.REMOVE);
        }
        this.cards.clear();
    }

    @Override
    protected final View newItemView(LayoutInflater inflater, View convertView, ViewGroup parent, LoadState loadState, TimeRange range) {
        // A recycled view is used as given, so it must have been inflated for the same load state;
        // the HAS_DATA path looks up the card inside it.
        if (convertView == null) {
            switch (loadState) {
                case FETCHING:
                    convertView = inflater.inflate(R.layout.v2_timeline_mixed_group_fetching, parent, false);
                    break;
                case HAS_DATA:
                    convertView = inflater.inflate(R.layout.v2_timeline_mixed_group_header, parent, false);
                    DataUsageCard card = (DataUsageCard) convertView.findViewById(R.id.v2_card_data_usage);
                    // The -3 app id is set only when the header is first inflated, not when it is
                    // reused.
                    card.setAppId(-3);
                    break;
                default:
                    convertView = inflater.inflate(R.layout.v2_timeline_mixed_group_no_data, parent, false);
                    break;
            }
        }

        CharSequence dateText;
        if (loadState == LoadState.HAS_DATA) {
            DataUsageCard card = (DataUsageCard) convertView.findViewById(R.id.v2_card_data_usage);
            // Every bind rebinds the card to this day's range, sets it to SHOW or HIDE according
            // to expanded, and records it so later lifecycle events reach it.
            card.bindData(range, null);
            card.onLifecycleEvent(this.expanded ? LifecycleEvent.SHOW : LifecycleEvent.HIDE);
            this.cards.add(card);
        }

        // Only HAS_DATA and EMPTY headers get a date; a FETCHING header has none.
        if (loadState == LoadState.HAS_DATA
                || loadState == LoadState.EMPTY) {
            if (TimeRange.isToday(range.getStart())) {
                dateText = this.todayLabel;
            } else {
                // Days other than today use the long date format of the default locale.
                DateFormat dateFormat = SimpleDateFormat.getDateInstance(DateFormat.LONG);
                dateText = dateFormat.format(new Date(range.getStart()));
            }
            ((TextView)convertView.findViewById(R.id.v2_timeline_date)).setText(dateText);
        }
        return convertView;
    }
}
