/*
 * Base for app list screens that sort apps by this month's traffic. onCreate opens a usage session
 * on WebDataManager for the current month and carrier filter, and lifecycle events make it active,
 * inactive or released. refreshItems pulls the session's items into a uid-keyed map, re-sorts the
 * inherited list with ItemComparator and notifies the adapter. ItemComparator reads traffic back
 * through getTrafficForPosition.
 */
package com.opera.max.ui.drarino;

import android.os.Bundle;
import android.util.SparseArray;

import com.opera.max.ui.v2.AppSettings;
import com.opera.max.ui.v2.LifecycleEvent;
import com.opera.max.util.TimeRange;
import com.opera.max.web.AppTrafficItem;
import com.opera.max.web.AppUsageCache;
import com.opera.max.web.TrafficFilter;
import com.opera.max.web.WebDataManager;

import java.util.Collections;
import java.util.List;

public abstract class ChartListActivity extends AppListActivity {
    private WebDataManager webManager;
    private AppUsageCache dataSession;
    /**
     * Maps each app uid to its AppTrafficItem from the last refresh; it is rebuilt whole on each
     * refresh.
     */
    private final SparseArray itemsById = new SparseArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webManager = WebDataManager.getInstance(this);

        openSession();
    }

    @Override
    protected final void sortItems() {
        Collections.sort(items, new ItemComparator(this));
    }

    @Override
    public final void onLifecycleEvent(LifecycleEvent event) {
        super.onLifecycleEvent(event);
        // Any event besides SHOW, HIDE and REMOVE throws IllegalArgumentException.
        switch (event) {
            case SHOW:
                dataSession.setActive(true);
                // Refreshing on show picks up changes gathered while hidden, if the session is
                // dirty.
                refreshItems();
                break;
            case HIDE:
                dataSession.setActive(false);
                break;
            case REMOVE:
                releaseSession();
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    private void releaseSession() {
        if (dataSession != null) {
            dataSession.reset();
            dataSession = null;
        }
    }

    final void openSession() {
        // Any earlier session is reset first, so only one query stays open.
        releaseSession();

        TrafficFilter filter = new TrafficFilter(-3, AppSettings.getInstance(this).getCarrierFilter(), null);
        dataSession = webManager.queryAppUsage(TimeRange.thisMonthRange(), filter, new UsageSessionCallback(this));
        dataSession.setSubscription(new UsageUpdateListener(this));

        // The new session is active only if the screen is currently visible.
        dataSession.setActive(visible);
        refreshItems();
    }

    final boolean refreshItems() {
        // Does nothing and returns false unless the session is both active and dirty; true means
        // the list was re-sorted and the adapter notified.
        if (dataSession.isActive() && dataSession.isDirty()) {
            List<AppTrafficItem> items = dataSession.updateSubscription();

            itemsById.clear();

            for (AppTrafficItem item : items) {
                itemsById.put(item.getUid(), item);
            }

            sortItems();
            adapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * The key is an app uid, as ItemComparator passes it; an app with no traffic item counts as 0
     * bytes.
     */
    protected final long getTrafficForPosition(int position) {
        AppTrafficItem item = (AppTrafficItem)itemsById.get(position);
        if (item == null) {
            return 0L;
        }

        return item.getTrafficBytes();
    }
}
