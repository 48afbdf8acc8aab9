/*
 * Singleton receiver seeded from PowerManager.isScreenOn at construction, then kept current by
 * screen on and off broadcasts, notifying listeners only when the state really flips. Listeners
 * are added and removed under the monitor's lock. Notification runs outside the lock on a
 * snapshot, so a listener may add or remove listeners from its callback.
 */
package com.opera.max.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the screen going on and off and tells its listeners on the main thread.
 */
public final class PowerMonitor extends BroadcastReceiver {
    private static PowerMonitor instance;

    private final List<PowerListener> listeners = new ArrayList<PowerListener>();
    private boolean screenOn;

    public static synchronized PowerMonitor getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the receiver registration, which is never undone here,
            // from holding on to an activity.
            instance = new PowerMonitor(context.getApplicationContext());
        }
        return instance;
    }

    private PowerMonitor(Context context) {
        screenOn = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(this, filter);
    }

    public synchronized boolean isScreenOn() {
        return screenOn;
    }

    public synchronized void addListener(PowerListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(PowerListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        List<PowerListener> copy;
        synchronized (this) {
            boolean on = Intent.ACTION_SCREEN_ON.equals(intent.getAction());
            // A broadcast repeating the known state, such as one matching the seeded value,
            // notifies no one.
            if (on == screenOn) {
                return;
            }
            screenOn = on;
            copy = new ArrayList<PowerListener>(listeners);
        }
        for (PowerListener listener : copy) {
            listener.onPowerStateChanged();
        }
    }
}
