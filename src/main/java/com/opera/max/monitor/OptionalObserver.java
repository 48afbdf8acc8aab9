/*
 * Counts moves into a connected mobile network under the key mobile_connections of the monitor
 * preferences. init must run before reset or onNetworkChanged, since both use the preferences it
 * opens. isEnabled only reports the telephony flag that init read.
 */
package com.opera.max.monitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.opera.max.web.NetworkChangeListener;

/**
 * On devices with telephony, counts the connections to a mobile network in the "monitor"
 * preferences; reset starts the count again.
 */
public final class OptionalObserver implements NetworkChangeListener {
    private static OptionalObserver instance;
    private SharedPreferences prefs;
    private boolean enabled;
    /**
     * Whether the last network seen was a connected mobile one; it lets a count happen only on a
     * change into mobile.
     */
    private boolean mobileConnected;

    public static synchronized OptionalObserver getInstance() {
        if (instance == null) {
            instance = new OptionalObserver();
        }
        return instance;
    }

    public final void init(Context context) {
        prefs = context.getSharedPreferences("monitor", Context.MODE_PRIVATE);
        enabled = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void reset() {
        prefs.edit().remove("mobile_connections").apply();
    }

    @Override
    public final synchronized void onNetworkChanged(NetworkInfo activeNetwork) {
        boolean mobile = activeNetwork != null && activeNetwork.isConnected()
                && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;
        // Counts only the edge from non-mobile to mobile. For example, wifi, mobile, mobile, none,
        // mobile adds 2, because the repeated mobile notification finds mobileConnected already
        // true.
        if (mobile && !mobileConnected) {
            prefs.edit().putInt("mobile_connections", prefs.getInt("mobile_connections", 0) + 1).apply();
        }
        mobileConnected = mobile;
    }
}
