/*
 * Service that other apps bind to for saving control. onCreate loads the stored app lists, reads
 * the VPN state into currentMode and targetMode, subscribes to VPN and geo-IP changes and builds
 * the binder; onDestroy undoes the subscriptions and pending tasks. The static helpers take the
 * service explicitly and change the target or current mode, the listener list or the app sets.
 * Both app sets are static, shared by every instance and guarded by the allowedApps lock.
 */
package com.opera.max.sdk.saving;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.opera.max.sdk.SdkSupport;
import com.opera.max.web.GeoIpChecker;
import com.opera.max.web.VpnHelper;
import com.opera.max.web.VpnState;
import com.opera.max.web.VpnStateManager;

import java.util.HashSet;
import java.util.Set;

/**
 * The saving service other apps bind to (SavingApiStub). Modes: 1 saving off (VPN stopped),
 * 2 saving (VPN started), 3 saving off where the mode is supported, 4 saving until the idle
 * stop (IdleStopTask) stops the VPN. The allowed and blocked app lists the clients keep are
 * stored in the preferences "com.opera.max.sdk.saving".
 */
public class SavingService extends Service {
    private static final long IDLE_STOP_DELAY_MS = 10000;
    /**
     * Volatile so isRunning sees the latest value from any thread.
     */
    private static volatile boolean running;
    private static final Set<String> allowedApps = new HashSet<String>();
    /**
     * Guarded, like allowedApps, by the allowedApps lock; every access here takes that one lock,
     * so both sets change and save together.
     */
    private static final Set<String> blockedApps = new HashSet<String>();

    int currentMode;
    int targetMode;
    VpnState modeSupport;
    private final RemoteCallbackList<ModeChangeListener> listeners = new RemoteCallbackList<ModeChangeListener>();
    private final VpnStateListener vpnListener = new VpnStateListener(this);
    private SharedPreferences prefs;
    private Handler handler;
    private GeoIpChecker geoIpChecker;
    private SavingApiStub binder;

    public static boolean isRunning() {
        return running;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SdkSupport.init(this);
        handler = new Handler();
        prefs = getSharedPreferences("com.opera.max.sdk.saving", MODE_PRIVATE);
        // prefs is opened first because reloadSaving reads it. Loading here, before the binder
        // exists, means no client sees the sets before they are filled.
        reloadSaving(this);
        VpnStateManager manager = VpnStateManager.getInstance(getApplicationContext());
        modeSupport = manager.getVpnState();
        // Both modes start at 2 when the VPN already runs, else at 1.
        currentMode = targetMode = manager.isStarted() ? 2 : 1;
        manager.addListener(vpnListener);
        geoIpChecker = new GeoIpChecker(getApplicationContext());
        geoIpChecker.addListener(new SavingRefreshListener(this));
        binder = new SavingApiStub(this);
        // Set last, once the binder is ready.
        running = true;
    }

    @Override
    public void onDestroy() {
        running = false;
        VpnStateManager.getInstance(getApplicationContext()).removeListener(vpnListener);
        geoIpChecker.stop();
        // Drops any pending IdleStopTask so it cannot stop the VPN after the service is gone.
        handler.removeCallbacksAndMessages(null);
        // Unregisters every client callback, so later broadcasts reach no one.
        listeners.kill();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * reached: the VPN is already in the mode, so the clients are told; otherwise the VPN is
     * driven toward it (started for 2, stopped for the others).
     */
    final void applyMode(boolean reached, int mode) {
        if (reached) {
            // beginBroadcast returns the client count and must be paired with finishBroadcast. A
            // RemoteException from a dead client is skipped so the rest are still told.
            for (int i = listeners.beginBroadcast() - 1; i >= 0; i--) {
                try {
                    listeners.getBroadcastItem(i).onModeChanged(mode);
                } catch (RemoteException e) {
                }
            }
            listeners.finishBroadcast();
        } else if (mode == 2) {
            VpnHelper.startVpn(this);
        } else {
            VpnStateManager.getInstance(getApplicationContext()).stopVpn();
        }
    }

    final int getSavingMode() {
        return currentMode;
    }

    /**
     * Makes mode current and tells every client, without touching the VPN.
     */
    static void applySavingMode(SavingService service, int mode) {
        service.currentMode = mode;
        service.applyMode(true, mode);
    }

    static void startSaving(SavingService service) {
        service.targetMode = 2;
        service.applyMode(false, 2);
    }

    /** The VPN stops only once the target stayed 4 for the idle delay. */
    static void stopSaving(SavingService service) {
        service.targetMode = 4;
        // Clearing earlier callbacks restarts the 10 s wait: stops at t=0 s and t=6 s stop the VPN
        // at t=16 s, not at 10 s.
        service.handler.removeCallbacksAndMessages(null);
        service.handler.postDelayed(new IdleStopTask(service), IDLE_STOP_DELAY_MS);
    }

    static void refreshSaving(SavingService service) {
        VpnHelper.toggleVpn(service);
    }

    static void resetSaving(SavingService service) {
        synchronized (allowedApps) {
            allowedApps.clear();
            blockedApps.clear();
            // Saved inside the lock so the stored lists match the cleared sets.
            service.saveApps();
        }
    }

    static void reloadSaving(SavingService service) {
        synchronized (allowedApps) {
            allowedApps.clear();
            // Copies the stored sets, since a set returned by getStringSet must not be modified;
            // an absent key gives an empty set.
            allowedApps.addAll(service.prefs.getStringSet("allowed_apps", new HashSet<String>()));
            blockedApps.clear();
            blockedApps.addAll(service.prefs.getStringSet("blocked_apps", new HashSet<String>()));
        }
    }

    static void addListener(SavingService service, ModeChangeListener listener) {
        service.listeners.register(listener);
    }

    static void removeListener(SavingService service, ModeChangeListener listener) {
        service.listeners.unregister(listener);
    }

    static void addAllowedApp(SavingService service, String packageName) {
        service.changeApp(allowedApps, packageName, true);
    }

    static void removeAllowedApp(SavingService service, String packageName) {
        service.changeApp(allowedApps, packageName, false);
    }

    static boolean isAllowedApp(String packageName) {
        synchronized (allowedApps) {
            return allowedApps.contains(packageName);
        }
    }

    static void addBlockedApp(SavingService service, String packageName) {
        service.changeApp(blockedApps, packageName, true);
    }

    static void removeBlockedApp(SavingService service, String packageName) {
        service.changeApp(blockedApps, packageName, false);
    }

    static boolean isBlockedApp(String packageName) {
        synchronized (allowedApps) {
            return blockedApps.contains(packageName);
        }
    }

    final String[] getAllowedApps() {
        synchronized (allowedApps) {
            return allowedApps.toArray(new String[0]);
        }
    }

    final String[] getBlockedApps() {
        synchronized (allowedApps) {
            return blockedApps.toArray(new String[0]);
        }
    }

    private void changeApp(Set<String> apps, String packageName, boolean add) {
        synchronized (allowedApps) {
            // Saves only when the set changed, so adding a package already present or removing an
            // absent one writes nothing.
            if (add ? apps.add(packageName) : apps.remove(packageName))
                saveApps();
        }
    }

    private void saveApps() {
        // Writes copies of both sets so later changes to the live sets cannot alter what was
        // handed to the editor; this runs under the allowedApps lock.
        prefs.edit().putStringSet("allowed_apps", new HashSet<String>(allowedApps))
                .putStringSet("blocked_apps", new HashSet<String>(blockedApps)).apply();
    }
}
