/*
 * Service that, from creation to destruction, logs used Java heap against the heap limit and the
 * allocated native heap, in KiB. It reposts itself on its handler every five seconds. isRunning
 * asks the ActivityManager whether a service with this class name is running.
 */
package com.opera.max.util;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Debug;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

/**
 * While started, logs the app's memory use every few seconds.
 */
public class MemoryMonitorService extends Service implements Runnable {
    private static final long PERIOD_MS = 5000;
    /**
     * Built on the thread that creates the service, which is the main thread, so run executes
     * there.
     */
    private final Handler handler = new Handler();

    public static boolean isRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, so none is cut off.
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (MemoryMonitorService.class.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler.post(this);
    }

    @Override
    public void onDestroy() {
        // Drops the pending repeat; without it the handler would keep logging after the service
        // ends.
        handler.removeCallbacks(this);
        super.onDestroy();
    }

    @Override
    public void run() {
        Runtime rt = Runtime.getRuntime();
        // Used Java heap is total minus free; e.g. 12,582,912 total and 4,194,304 free log 8192K.
        Log.i("MemoryMonitor", "java " + (rt.totalMemory() - rt.freeMemory()) / 1024 + "K of "
                + rt.maxMemory() / 1024 + "K, native " + Debug.getNativeHeapAllocatedSize() / 1024 + "K");
        handler.postDelayed(this, PERIOD_MS);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
