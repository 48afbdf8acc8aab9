package com.opera.max.web;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Pauses ForegroundAppMonitor's polling while the screen is off and resumes it when it comes on.
 */
final class ScreenStateReceiver extends BroadcastReceiver {
    final ForegroundAppMonitor owner;

    ScreenStateReceiver(ForegroundAppMonitor owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        synchronized (owner) {
            owner.screenOn = Intent.ACTION_SCREEN_ON.equals(intent.getAction());
            if (owner.screenOn) {
                owner.resumePolling();
            } else {
                owner.pausePolling();
            }
        }
    }
}
