package com.opera.max.ui.drarino;

import com.opera.max.web.ObserverAdapter;

/**
 * Rebuilds the list whenever the loader reports new data.
 */
final class AppListRefreshCallback extends ObserverAdapter {

    final BaseAppListActivity activity;

    AppListRefreshCallback(BaseAppListActivity appListActivity) {
        activity = appListActivity;
    }

    @Override
    public final void onUpdate() {
        activity.refreshList();
    }
}
