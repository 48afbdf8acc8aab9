/*
 * Lazily built singleton whose constructor registers it for the time broadcasts and observes the
 * 12/24-hour setting; both paths end in dispatch, which posts one runner per listener. Adding,
 * removing and dispatching share the instance lock.
 */
package com.opera.max.web;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.opera.max.BoostApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners, on the main looper, of each minute tick (0), each clock, date or time zone
 * change (1) and each change of the 12/24-hour setting (2).
 */
public final class TimeManager extends BroadcastReceiver {
    private static TimeManager instance;

    private final List<IntCallbackTask> listeners = new ArrayList<IntCallbackTask>();

    /**
     * Synchronized so that two first calls cannot build and register two receivers.
     */
    public static synchronized TimeManager getInstance() {
        if (instance == null) {
            // Built with the application context, so the registrations are not tied to any
            // activity.
            instance = new TimeManager(BoostApplication.getAppContext());
        }
        return instance;
    }

    private TimeManager(Context context) {
        // Android delivers minute ticks only to receivers registered at runtime, not to ones
        // declared in the manifest.
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        context.registerReceiver(this, filter);
        // The observer's main-looper handler runs onChange, and so dispatch(2), on the main
        // thread; changes under the setting's URI are ignored.
        context.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.TIME_12_24),
                false, new ContentObserver(new Handler(Looper.getMainLooper())) {
                    @Override
                    public void onChange(boolean selfChange) {
                        dispatch(2);
                    }
                });
    }

    public synchronized void addListener(IntCallbackTask listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(IntCallbackTask listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A tick maps to 0; time, date and time zone changes all map to 1.
        dispatch(Intent.ACTION_TIME_TICK.equals(intent.getAction()) ? 0 : 1);
    }

    synchronized void dispatch(int what) {
        for (IntCallbackTask listener : listeners) {
            // Posting instead of calling keeps listener code out of this loop, so a callback that
            // adds or removes listeners cannot disturb the iteration.
            listener.mainHandler.post(new IntTaskRunner(listener, what));
        }
    }
}
