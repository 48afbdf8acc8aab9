/*
 * Lists the installed apps for the apps-control screen, ordered by this month's cellular usage.
 * getRecentStats opens an AppUsageCache query, and fillUsageCache copies its results into a uid
 * map. buildItems then splits all apps into those with usage, those active without usage and
 * inactive ones, and picks an expand state that decides whether the inactive apps are listed. SHOW
 * and HIDE start and stop the controller and the query, REMOVE releases the query and the icons,
 * and app changes are followed only while the view is attached. Most methods need the objects that
 * onFinishInflate creates.
 */
package com.opera.max.ui.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.opera.max.custom_views.ListViewEx;
import com.opera.max.interop.AppsChangeListener;
import com.opera.max.util.ScoreComparator;
import com.opera.max.util.TimeRange;
import com.opera.max.web.AppNode;
import com.opera.max.web.AppTrafficItem;
import com.opera.max.web.AppUsageCache;
import com.opera.max.web.ApplicationManager;
import com.opera.max.web.ApplicationObserver;
import com.opera.max.web.IconsCache;
import com.opera.max.web.NetworkType;
import com.opera.max.web.TrafficFilter;
import com.opera.max.web.WebDataManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class BlockedAppsListView extends ListViewEx implements AppsChangeListener, CardListener {

    private ApplicationManager appManager;
    private ApplicationObserver controller;
    IconsCache iconsCache;

    private AppUsageCache usageQuery;
    private WebDataManager usageLoader;

    private BlockedAppsAdapter adapter;
    private final SparseArray usageByUid = new SparseArray();
    /**
     * Starts as EMPTY and is carried from one buildItems call to the next, so an EXPANDED or
     * COLLAPSED state set between refreshes is kept.
     */
    BlockedAppsExpandState expandState = BlockedAppsExpandState.EMPTY;
    /**
     * True between SHOW and HIDE; it controls whether the query is active and whether items are
     * rebuilt.
     */
    private boolean expanded;

    public BlockedAppsListView(Context context) {
        super(context);
    }

    public BlockedAppsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlockedAppsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        appManager = ApplicationManager.getInstance(getContext());
        usageLoader = WebDataManager.getInstance(getContext());

        iconsCache = new IconsCache(getContext(), 24);
        controller = new BlockedAppsStateController(this, getContext());
        adapter = new BlockedAppsAdapter(this, getContext());
        setAdapter(adapter);
        setOnItemClickListener(new BlockedAppsItemClickListener(this));

        getRecentStats();
    }

    final void getRecentStats() {
        if (usageQuery != null) {
            usageQuery.reset();
        }

        TimeRange timeRange = TimeRange.thisMonthRange();
        // Usage is counted for the current month on carrier cellular networks only.
        TrafficFilter trafficFilter = new TrafficFilter(-3,
                new NetworkType[]{NetworkType.CARRIER_CELLULAR }, null);
        usageQuery =
                usageLoader.queryAppUsage(timeRange, trafficFilter, new BlockedAppsUsageCallback(this));
        usageQuery.setUsageFilter(new BlockedAppsStatsCallback(this));
        // The query only runs while the list is shown. Items are rebuilt here only if the list is
        // shown and the usage map changed.
        usageQuery.setActive(expanded);

        if (expanded && fillUsageCache()) {
            refreshItems();
        }
    }

    final boolean fillUsageCache() {
        boolean update = false;
        // The map is rebuilt from scratch only when the query reports new data. The return value
        // tells callers whether rebuilding the items is worthwhile.
        if (usageQuery.isDirty()) {
            List<AppTrafficItem> usageItems = usageQuery.getEntryList();
            usageByUid.clear();
            for (AppTrafficItem item : usageItems) {
                usageByUid.put(item.getUid(), item);
            }
            update = true;
        }
        return update;
    }

    final long getUsageForUid(int uid) {
        AppTrafficItem item = (AppTrafficItem)usageByUid.get(uid);
        // Apps with no entry count as 0 bytes, which places them among the apps without usage in
        // buildItems.
        return item == null ? 0 : item.getUsedBytes();
    }

    @Override
    public final void onLifecycleEvent(LifecycleEvent event) {
        switch (event) {
            case SHOW:
                expanded = true;
                controller.start();
                usageQuery.setActive(true);
                fillUsageCache();
                refreshItems();
                adapter.notifyDataSetChanged();
                break;
            case HIDE:
                expanded = false;
                controller.stop();
                usageQuery.setActive(false);
                break;
            case REMOVE:
                usageQuery.reset();
                // iconsCache is set to null after release so that onAppsChanged skips rebuilding,
                // which would otherwise call setCount on it.
                if (iconsCache != null) {
                    iconsCache.release();
                    iconsCache = null;
                }
                break;
        }
    }

    private BlockedAppsExpandState buildItems(List<AppNode> items, BlockedAppsExpandState mode) {
        Set<AppNode> allItems = appManager.getAppSet();
        List<AppNode> activeItemsWithUsage = new ArrayList<>();
        List<AppNode> activeItemsWithoutUsage = new ArrayList<>();
        List<AppNode> inactiveItems = new ArrayList<>();

        for (AppNode i : allItems) {
            if (getUsageForUid(i.getUid()) > 0) {
                activeItemsWithUsage.add(i);
            } else {
                // An app without usage this month still joins the visible group when any uid in
                // its group is active.
                if (usageLoader.anyUidActive(i.getGroupUids())) {
                    activeItemsWithoutUsage.add(i);
                } else {
                    inactiveItems.add(i);
                }
            }
        }

        Collections.sort(activeItemsWithUsage, new AppUsageComparator(this));
        for (AppNode i : activeItemsWithUsage) {
            items.add(i);
        }

        Collections.sort(activeItemsWithoutUsage, new ScoreComparator());
        for (AppNode i : activeItemsWithoutUsage) {
            items.add(i);
        }

        // The icon count covers only the apps that are always shown; it is set before any inactive
        // apps are appended.
        iconsCache.setCount(items.size());

        // Example with two apps that have usage, one active app without usage and two inactive
        // apps: there are three items and some inactive apps, so EMPTY or NOTHING_TO_EXPAND
        // becomes COLLAPSED, FORCED_EXPANDED becomes EXPANDED, and COLLAPSED or EXPANDED are kept.
        // With no such items but some inactive apps the mode is FORCED_EXPANDED. With no inactive
        // apps at all it is NOTHING_TO_EXPAND, or EMPTY if there are no items either.
        if (items.isEmpty()) {
            mode = inactiveItems.isEmpty()
                    ? BlockedAppsExpandState.EMPTY
                    : BlockedAppsExpandState.FORCED_EXPANDED;
        } else {
            if (inactiveItems.isEmpty()) {
                mode = BlockedAppsExpandState.NOTHING_TO_EXPAND;
            } else {
                switch (mode) {
                    case EMPTY:
                    case NOTHING_TO_EXPAND:
                        mode = BlockedAppsExpandState.COLLAPSED;
                        break;
                    case FORCED_EXPANDED:
                        mode = BlockedAppsExpandState.EXPANDED;
                        break;
                }
            }
        }

        // Inactive apps are appended last, sorted by ScoreComparator, only in the two expanded
        // states, so the example above shows three rows when collapsed and five when expanded.
        if (mode == BlockedAppsExpandState.EXPANDED || mode == BlockedAppsExpandState.FORCED_EXPANDED) {
            Collections.sort(inactiveItems, new ScoreComparator());
            for (AppNode i : inactiveItems) {
                items.add(i);
            }
        }

        return mode;
    }

    final void refreshItems() {
        ArrayList<AppNode> items = new ArrayList<>();
        expandState = buildItems(items, expandState);
        adapter.setItemsAndMode(items, expandState);
    }

    // region AppsChangeListener implementation

    @Override
    public final void onAppsChanged() {
        // A rebuild needs the list to be shown and the icon cache to exist. The adapter is
        // notified either way so that existing rows redraw.
        if (expanded && iconsCache != null) {
            refreshItems();
        }
        adapter.notifyDataSetChanged();
    }

    // endregion

    public Collection<AppNode> getAllApps() {
        return appManager.getAppSet();
    }

    // region View lifecycle

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is held only while the view is attached, and it is removed before the
        // superclass detach.
        appManager.addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        appManager.removeListener(this);
        super.onDetachedFromWindow();
    }

    // endregion
}
