/*
 * Keeps the app list sorted by data saving. A StatsLoader for the current span delivers per-app
 * stats. refreshList copies them into statsById by app id, sorts items through
 * AppTrafficComparator (which reads savings back through getItemSaving) and redraws the adapter.
 * Visibility changes switch the loader on and off, and removal closes it.
 */
package com.opera.max.ui.drarino;

import android.os.Bundle;
import android.util.SparseArray;

import com.opera.max.ui.v2.AppSettings;
import com.opera.max.ui.v2.Visibility;
import com.opera.max.util.SystemClock2;
import com.opera.max.web.AppStats;
import com.opera.max.web.StatsLoader;
import com.opera.max.web.StatsManager;
import com.opera.max.web.StatsQuery;

import java.util.Collections;
import java.util.List;

public abstract class BaseAppListActivity extends AppListActivity {

    private StatsManager dataManager;

    private StatsLoader loader;

    private final SparseArray<AppStats> statsById = new SparseArray<AppStats>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dataManager = StatsManager.getInstance(this);
        // reloadLoader uses dataManager, so it must come after the getInstance call.
        reloadLoader();
    }

    @Override
    protected final void sortItems() {
        Collections.sort(items, new AppTrafficComparator(this));
    }

    @Override
    public final void onVisibilityChanged(Visibility visibility) {
        super.onVisibilityChanged(visibility);
        switch (visibility) {
            case SHOW:
                loader.setEnabled(true);
                refreshList();
                break;
            case HIDE:
                loader.setEnabled(false);
                break;
            case REMOVE:
                releaseLoader();
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    private void releaseLoader() {
        if (loader != null) {
            loader.close();
            loader = null;
        }
    }

    /**
     * Closes any earlier loader before replacing it. The new one starts enabled only when the
     * activity is visible, matching what onVisibilityChanged would set.
     */
    final void reloadLoader() {
        releaseLoader();

        StatsQuery statsQuery = new StatsQuery(-3, AppSettings.getInstance(this).getNetworkFilter(), null);
        this.loader = this.dataManager.createLoader(SystemClock2.currentSpan(), statsQuery, new AppListRefreshCallback(this));
        this.loader.setCallback(new AppListDataListener(this));
        this.loader.setEnabled(visible);

        refreshList();
    }

    final boolean refreshList() {
        boolean changed = false;

        // Does nothing and returns false until the loader is both enabled and loaded, for example
        // while the activity is hidden.
        if (loader.isEnabled() && loader.isLoaded()) {
            changed = true;

            List<AppStats> statsList = loader.getStats();

            // The map must be rebuilt before sortItems, because the comparator reads savings from
            // it. It is cleared first so that apps missing from the new stats fall back to zero.
            statsById.clear();
            for (final AppStats stats : statsList)
                statsById.put(stats.getAppId(), stats);

            sortItems();
            adapter.notifyDataSetChanged();
        }
        return changed;

    }

    protected final long getItemSaving(int appId) {
        AppStats stats = statsById.get(appId);
        // An app with no stats counts as zero saving, so it sorts after any app with a positive
        // saving.
        return stats == null ? 0 : stats.getSaving();
    }
}
