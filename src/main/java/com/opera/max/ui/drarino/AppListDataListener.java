package com.opera.max.ui.drarino;

import com.opera.max.web.Callback;

/**
 * Replaces the loader with a fresh one when its callback fires.
 */
final class AppListDataListener implements Callback {

    final BaseAppListActivity activity;

    AppListDataListener(BaseAppListActivity baseAppListActivity) {
        this.activity = baseAppListActivity;
    }

    @Override
    public final void run() {
        this.activity.reloadLoader();
    }
}
