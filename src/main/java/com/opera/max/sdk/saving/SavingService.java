package com.opera.max.sdk.saving;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The saving service other apps bind to. Only whether it runs is here so far; the saving API
 * itself (SavingApiStub) comes with the SDK work.
 */
public class SavingService extends Service {
    private static volatile boolean running;

    public static boolean isRunning() {
        return running;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
