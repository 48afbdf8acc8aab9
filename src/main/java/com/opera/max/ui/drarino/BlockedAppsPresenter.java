/*
 * Application observer that, on every change, rewrites the title with the current number of apps
 * and then refreshes the header's toggles.
 */
package com.opera.max.ui.drarino;

import android.content.Context;
import android.widget.TextView;

import com.opera.max.web.ApplicationManager;
import com.opera.max.web.ApplicationObserver;
import com.trafficctr.miui.R;

/**
 * Keeps the header's app count and toggles in step with the set of applications.
 */
final class BlockedAppsPresenter extends ApplicationObserver {
    final BlockedAppsHeader header;
    final TextView title;

    BlockedAppsPresenter(BlockedAppsHeader header, Context context, TextView title) {
        super(context);
        this.header = header;
        this.title = title;
    }

    @Override
    public final void onApplicationsChanged(ApplicationManager manager) {
        // The size of the app set is passed as the string's format argument. The header's context
        // is used to look up the resource.
        title.setText(header.getContext().getResources().getString(
                R.string.drarino_blocked_apps_header_title, manager.getAppSet().size()));
        header.refreshToggles();
    }
}
