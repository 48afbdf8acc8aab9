/*
 * Keeps the last active NetworkInfo that NetworkStateReceiver reported and a NetworkState built
 * from it, and registers with the receiver as soon as it is constructed. After each change, if a
 * listener is set, a NetworkPollTask for that listener is posted, so the listener hears of the
 * change later. The static helpers sort ConnectivityManager types into mobile, supported (mobile
 * or Wi-Fi) and VPN.
 */
package com.opera.max.vpn;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.opera.max.web.NetworkChangeListener;
import com.opera.max.web.NetworkStateReceiver;

/**
 * Follows the active network for the VPN runtime and tells its listener, through a posted task,
 * after each change.
 */
public final class NetworkWatcher implements NetworkChangeListener {
    NetworkInfo activeInfo;
    boolean registered;
    NetworkState currentState;
    private NetworkPollTask pollTask;

    NetworkWatcher(Context context) {
        NetworkStateReceiver receiver = NetworkStateReceiver.getInstance(context);
        // Seeded from the receiver's current value, so getNetworkId is right before the first
        // change arrives.
        activeInfo = receiver.getActiveNetwork();
        currentState = new NetworkState(activeInfo);
        receiver.addListener(this);
        registered = true;
    }

    /**
     * Cancels the previous poll task so it delivers nothing more; with a null listener, changes
     * are only recorded.
     */
    final void setListener(StateListener listener) {
        if (pollTask != null) {
            pollTask.cancel();
        }
        pollTask = listener != null ? new NetworkPollTask(this, listener) : null;
    }

    /**
     * The network type identifies the network; -1 when there is none.
     */
    final int getNetworkId() {
        return activeInfo != null ? activeInfo.getType() : -1;
    }

    @Override
    public final void onNetworkChanged(NetworkInfo activeNetwork) {
        // Both fields are updated before the post, so they already hold the new network when the
        // task is posted.
        activeInfo = activeNetwork;
        currentState = new NetworkState(activeNetwork);
        if (pollTask != null) {
            pollTask.post();
        }
    }

    public static boolean isMobileType(int type) {
        // The five mobile subtypes all count; any other type does not.
        switch (type) {
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_MMS:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
                return true;
            default:
                return false;
        }
    }

    public static boolean isMobile(int type) {
        return isMobileType(type);
    }

    public static boolean isSupportedType(int type) {
        return isMobileType(type) || type == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isVpnType(int type) {
        return type == ConnectivityManager.TYPE_VPN;
    }
}
