package com.opera.max.web;

import android.content.Context;

import com.opera.max.ui.v2.AppSettings;
import com.opera.max.ui.v2.SettingKey;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Whether the turbo server refuses this location. The VPN engine's report switches the periodic
 * geo-IP check on (PERIODIC_GEOIP_CHECK_ENABLED), which turns savings off. start() tells every
 * checker's listeners that the state changed.
 */
public final class GeoIpChecker {
    public static GeoIpChecker instance;
    private static final List<GeoIpListener> allListeners = new CopyOnWriteArrayList<GeoIpListener>();
    private final List<GeoIpListener> listeners = new ArrayList<GeoIpListener>();
    private final Context context;

    public GeoIpChecker() {
        this(null);
    }

    public GeoIpChecker(Context context) {
        this.context = context;
    }

    public final void addListener(GeoIpListener listener) {
        listeners.add(listener);
        allListeners.add(listener);
    }

    public final void start(GeoIpListener listener) {
        addListener(listener);
        listener.onChanged();
    }

    public final void start() {
        for (GeoIpListener listener : allListeners) {
            listener.onChanged();
        }
    }

    public final void stop() {
        allListeners.removeAll(listeners);
        listeners.clear();
    }

    public final boolean isReady() {
        return AppSettings.getInstance() != null;
    }

    public final boolean isGeoIpBlocked() {
        return isReady() && AppSettings.getInstance().isEnabled(SettingKey.PERIODIC_GEOIP_CHECK_ENABLED);
    }

    /**
     * Savings are on but the VPN does not run here (free or no network).
     */
    public final boolean isPaused() {
        return context != null && VpnHelper.isVpnPaused(context);
    }
}
