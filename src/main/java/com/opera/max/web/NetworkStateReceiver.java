/*
 * Lazily created singleton broadcast receiver that caches the active NetworkInfo and refreshes it
 * on each connectivity change broadcast. onReceive then passes the new state on in a fixed order:
 * registered listeners through the dispatcher, the VPN state manager, the web data state tracker,
 * the IPv6 manager and network stats. The cache is volatile, so readers on other threads see the
 * latest value without locking.
 */
package com.opera.max.web;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.opera.max.util.NetworkStats;

public final class NetworkStateReceiver extends BroadcastReceiver {

    private static NetworkStateReceiver instance = null;

    public static NetworkStateReceiver getInstance(Context context) {
        if (instance == null)
            instance = new NetworkStateReceiver(context);
        return instance;
    }

    public static boolean isCreated() {
        return instance != null;
    }

    private final Context context;
    private final NetworkChangeDispatcher callbackDispatcher;
    private volatile NetworkInfo activeNetworkInfo;
    private final ConnectivityManager connectivityManager;

    private NetworkStateReceiver(Context context) {
        callbackDispatcher = new NetworkChangeDispatcher(this);
        this.context = context.getApplicationContext();
        connectivityManager = (ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Seeded by a direct query so getActiveNetwork is valid before the first broadcast
        // arrives.
        activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Registered on the application context, so the receiver stays registered as long as that
        // context does.
        this.context.registerReceiver(this, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    public final boolean isConnected() {
        // No active network (null) counts as not connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static NetworkInfo queryActiveNetworkInfo(Context context) {
        // Queries the system directly without creating or touching the singleton.
        return ((ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    public final NetworkInfo getMobileNetworkInfo() {
        // Type 0 is ConnectivityManager.TYPE_MOBILE, queried whether or not it is the active
        // network.
        return connectivityManager.getNetworkInfo(0);
    }

    public final NetworkInfo getActiveNetwork() {
        return activeNetworkInfo;
    }

    public final void addListener(NetworkChangeListener listener) {
        callbackDispatcher.addListener(listener);
    }

    public final void removeListener(NetworkChangeListener listener) {
        callbackDispatcher.removeListener(listener);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Refreshed before dispatching, so listeners that call getActiveNetwork see the new value.
        activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        Object[] os = {"onNetworkChanged: ", activeNetworkInfo == null ? "deactivated" : activeNetworkInfo};
        callbackDispatcher.dispatch();
        VpnStateController controller = VpnStateManager.getInstance(this.context).getController();
        NetworkInfo networkInfo = activeNetworkInfo;
        VpnStateManager.onNetworkChanged(controller.manager);
        WebDataManager.getInstance(this.context).getStateTracker().onNetworkChanged(activeNetworkInfo);
        Ipv6Manager ipv6Manager = Ipv6Manager.getInstance(this.context);
        networkInfo = activeNetworkInfo;
        // isEnabled is read before and after connected is updated from the new network; IPv6
        // listeners hear only when the result flips.
        boolean wasIpv6 = ipv6Manager.isEnabled();
        ipv6Manager.connected = Ipv6Manager.isVpnNetwork(networkInfo);
        if (ipv6Manager.isEnabled() != wasIpv6)
            ipv6Manager.dispatcher.notifyListeners();
        NetworkStats.getOrCreate(this.context).onNetworkChange(activeNetworkInfo);
    }
}
