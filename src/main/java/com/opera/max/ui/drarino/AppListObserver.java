package com.opera.max.ui.drarino;

import android.content.Context;

import com.opera.max.web.ApplicationManager;
import com.opera.max.web.ApplicationObserver;

/**
 * Reloads the app list when the installed applications change while it is shown.
 */
final class AppListObserver extends ApplicationObserver {
    private final AppListActivity activity;

    AppListObserver(AppListActivity activity, Context context) {
        super(context);

        this.activity = activity;
    }

    @Override
    public final void onApplicationsChanged(ApplicationManager appManager) {
        if (activity.visible) {
            activity.refreshList();
        }
    }
}
