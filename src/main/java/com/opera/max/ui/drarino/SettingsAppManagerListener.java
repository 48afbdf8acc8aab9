/*
 * Watches for changes to the application list and asks the settings activity to recount its
 * directed apps each time. The context goes to ApplicationObserver.
 */
package com.opera.max.ui.drarino;

import android.content.Context;

import com.opera.max.web.ApplicationManager;
import com.opera.max.web.ApplicationObserver;

final class SettingsAppManagerListener extends ApplicationObserver {
    private final DrarinoSettingsActivity activity;

    SettingsAppManagerListener(DrarinoSettingsActivity activity, Context context) {
        super(context);

        this.activity = activity;
    }

    @Override
    public final void onApplicationsChanged(ApplicationManager appManager) {
        activity.updateDirectedAppsCount();
    }
}
