package com.opera.max.ui.v2;

import android.content.Intent;

import com.opera.max.AppState;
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
        // The service starts on every run; a pending notice is shown once and then cleared.
        if (AppState.getInstance().hasPendingNotice()) {
            MainActivity.access$2300(this.activity);
            AppState.getInstance().clearPendingNotice();
        }
    }
}
