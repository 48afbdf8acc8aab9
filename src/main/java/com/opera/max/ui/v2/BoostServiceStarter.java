package com.opera.max.ui.v2;

import android.content.Intent;

import com.opera.max.AppSettings;
import com.opera.max.BoostUIService;

final class BoostServiceStarter implements Runnable {
    final MainActivity activity;

    BoostServiceStarter(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final Intent serviceIntent = new Intent (this.activity, BoostUIService.class);
        this.activity.startService(serviceIntent);
        // The service starts on every run; a due update check runs once and is then marked done.
        if (AppSettings.getInstance().isUpdateDue()) {
            MainActivity.checkForUpdate(this.activity);
            AppSettings.getInstance().markUpdated();
        }
    }
}
