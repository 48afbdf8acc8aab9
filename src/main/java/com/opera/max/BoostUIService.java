/*
 * A started, unbound service whose lifetime bounds one SavingMasterNotification, which is created
 * with the service and destroyed with it.
 */
package com.opera.max;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.opera.max.ui.v2.SavingMasterNotification;

/**
 * Keeps the master notification of savings in the foreground while it runs.
 */
public class BoostUIService extends Service {
    private SavingMasterNotification notification;

    @Override
    public void onCreate() {
        super.onCreate();
        notification = new SavingMasterNotification(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, so onCreate
        // builds the notification again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        notification.destroy();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
