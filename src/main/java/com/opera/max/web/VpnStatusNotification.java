/*
 * Posts and cancels one ongoing notification through the system NotificationManager; show and hide
 * use the same fixed id, so a second show replaces the first and hide removes whichever is shown.
 */
package com.opera.max.web;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.trafficctr.miui.R;

/**
 * The ongoing notification shown while the saving VPN runs.
 */
final class VpnStatusNotification {
    private static final int NOTIFICATION_ID = 6;
    private final Context context;
    private final NotificationManager notificationManager;

    VpnStatusNotification(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    final void show() {
        // setOngoing keeps the user from swiping it away, so it stays until hide.
        notificationManager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.v2_logo_notification)
                .setContentTitle(context.getString(R.string.vpn_status_notification_title))
                .setOngoing(true)
                .getNotification());
    }

    final void hide() {
        notificationManager.cancel(NOTIFICATION_ID);
    }
}
