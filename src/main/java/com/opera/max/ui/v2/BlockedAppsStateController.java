/*
 * Hooks the blocked-apps list to the ApplicationObserver base, built with a Context, so any
 * application change asks the list view to rebuild its rows.
 */
package com.opera.max.ui.v2;

import android.content.Context;

import com.opera.max.web.ApplicationManager;
import com.opera.max.web.ApplicationObserver;

/**
 * Rebuilds the blocked-apps rows when the set of applications changes.
 */
final class BlockedAppsStateController extends ApplicationObserver {
    final BlockedAppsListView listView;

    BlockedAppsStateController(BlockedAppsListView listView, Context context) {
        super(context);
        this.listView = listView;
    }

    @Override
    public final void onApplicationsChanged(ApplicationManager manager) {
        // The manager argument is ignored; only a full rebuild is triggered.
        listView.refreshItems();
    }
}
