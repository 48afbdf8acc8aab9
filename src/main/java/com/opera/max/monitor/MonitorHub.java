/*
 * Fans network changes out to the registered observers, but only once start has run. Earlier
 * changes are dropped, and start replays the current active network so each observer begins from a
 * known state. Every method synchronizes on the hub, so observers are called while its lock is
 * held and a registration never overlaps a dispatch.
 */
package com.opera.max.monitor;

import android.content.Context;
import android.net.NetworkInfo;

import com.opera.max.web.NetworkChangeListener;
import com.opera.max.web.NetworkStateReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each network change to the registered observers once started; start gives them the
 * current network first.
 */
public final class MonitorHub implements NetworkChangeListener {
    private final Context context;
    private final List<NetworkChangeListener> observers = new ArrayList<NetworkChangeListener>();
    private boolean started;

    public MonitorHub(Context context) {
        this.context = context.getApplicationContext();
    }

    public final synchronized void register(NetworkChangeListener observer) {
        observers.add(observer);
    }

    public final synchronized void start() {
        started = true;
        onNetworkChanged(NetworkStateReceiver.getInstance(context).getActiveNetwork());
    }

    @Override
    public final synchronized void onNetworkChanged(NetworkInfo activeNetwork) {
        // Changes before start are discarded, not queued, and an observer registered after start
        // gets no replay.
        if (started) {
            for (NetworkChangeListener observer : observers) {
                observer.onNetworkChanged(activeNetwork);
            }
        }
    }
}
