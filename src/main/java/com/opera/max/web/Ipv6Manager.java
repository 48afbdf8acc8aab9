/*
 * Combines three flags into one enabled state: not muted, an active network of a VPN type, and the
 * flag that onStarted sets and onStopped clears. Listeners sit in the dispatcher as
 * ListenerNotifyTask entries, and they are notified only when the combined value flips.
 */
package com.opera.max.web;

import android.content.Context;
import android.net.NetworkInfo;

import com.opera.max.util.DebouncedToggle;
import com.opera.max.util.StateListener;
import com.opera.max.vpn.NetworkWatcher;

import java.util.List;

public final class Ipv6Manager implements StateListener {
    public static Ipv6Manager instance;

    private final DebouncedToggle toggle = new DebouncedToggle();
    public final Context appContext;
    public final ListenerDispatcher dispatcher = new ListenerDispatcher(this, (byte) 0);
    boolean connected;
    public boolean muted;
    private boolean screenOn;

    private Ipv6Manager(Context context) {
        this.appContext = context.getApplicationContext();
        this.toggle.setListener(this);
        // The mute flag is read once here from private preferences and defaults to false.
        this.muted = this.appContext.getSharedPreferences("com.opera.max.ipv6.manager", Context.MODE_PRIVATE).getBoolean("mute", false);
        // A null active network counts as not connected.
        this.connected = isVpnNetwork(NetworkStateReceiver.getInstance(context).getActiveNetwork());
    }

    public static Ipv6Manager getInstance(Context context) {
        if (Ipv6Manager.instance == null) {
            Ipv6Manager.instance = new Ipv6Manager(context);
        }
        return Ipv6Manager.instance;
    }

    public final void addListener(AppChangeListener listener) {
        ListenerDispatcher v4Manager = dispatcher;
        ListenerNotifyTask task = new ListenerNotifyTask(this.dispatcher.owner, listener);
        v4Manager.listeners.add(task);
    }

    /**
     * Compares by identity, cancels any pending run of that listener's task and removes only the
     * first match.
     */
    public final void removeListener(AppChangeListener listener) {
        ListenerDispatcher dispatcher = this.dispatcher;
        List list = dispatcher.listeners;
        for (int i = 0; i < list.size(); i++) {
            ListenerNotifyTask listenerTask = (ListenerNotifyTask) list.get(i);
            if (listenerTask.listener == listener) {
                listenerTask.cancel();
                dispatcher.listeners.remove(i);
                return;
            }
        }
    }

    /**
     * paused true starts the toggle and false stops it; screenOn is written only in onStarted and
     * onStopped.
     */
    public final void setPaused(boolean paused) {
        if (paused) {
            toggle.start();
        } else {
            toggle.stop();
        }
    }

    @Override
    public final void onStarted() {
        // Comparing before and after keeps listeners quiet when another flag already hides the
        // change; with muted true, isEnabled stays false either way.
        boolean oldEnabled = isEnabled();
        screenOn = true;
        if (isEnabled() != oldEnabled) {
            dispatcher.notifyListeners();
        }
    }

    @Override
    public final void onStopped() {
        boolean oldEnabled = isEnabled();
        screenOn = false;
        if (isEnabled() != oldEnabled) {
            dispatcher.notifyListeners();
        }
    }

    public final boolean isEnabled() {
        return !muted && screenOn && connected;
    }

    static boolean isVpnNetwork(NetworkInfo info) {
        if (info != null) {
            return NetworkWatcher.isVpnType(info.getType());
        }
        return false;
    }
}
