/*
 * Records network and savings transitions with time stamps in the monitor preferences. It writes
 * only when the stored value changes, so each time stamp marks the latest real change. init must
 * run first to open the preferences.
 */
package com.opera.max.monitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.NetworkInfo;

import com.opera.max.util.TimeRange;
import com.opera.max.web.NetworkChangeListener;

/**
 * Keeps the connected network's type (-1: none) and the savings state, each with the time it last changed, in the
 * "monitor" preferences.
 */
public final class PrimaryObserver implements NetworkChangeListener {
    private static PrimaryObserver instance;
    private SharedPreferences prefs;

    public static synchronized PrimaryObserver getInstance() {
        if (instance == null) {
            instance = new PrimaryObserver();
        }
        return instance;
    }

    public final void init(Context context) {
        prefs = context.getSharedPreferences("monitor", Context.MODE_PRIVATE);
    }

    @Override
    public final void onNetworkChanged(NetworkInfo activeNetwork) {
        int network = activeNetwork != null && activeNetwork.isConnected() ? activeNetwork.getType() : -1;
        // The -2 default matches no network value, so the first call writes even when there is no
        // connection (-1).
        if (network != prefs.getInt("network", -2)) {
            prefs.edit().putInt("network", network).putLong("network_time", TimeRange.now()).apply();
        }
    }

    public final void onVpnStateChanged(boolean started) {
        // contains catches a first call with false, which would otherwise equal the false default
        // and never be stored.
        if (started != prefs.getBoolean("vpn", false) || !prefs.contains("vpn")) {
            prefs.edit().putBoolean("vpn", started).putLong("vpn_time", TimeRange.now()).apply();
        }
    }
}
