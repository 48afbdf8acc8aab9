/*
 * Holds the UI switches as a process-wide singleton. It reads them once from the private
 * SharedPreferences file "com.opera.max.ui.config" and serves them from fields under the class
 * lock. setEnabled updates a field, applies side effects such as the segmenter modes, VPN routing
 * or geo-IP tracking, persists the value asynchronously and notifies SettingsListener objects
 * through EventDispatcher. TURBO_SERVICE_AVAILABLE is the only key that is never persisted: it
 * starts true on each launch and its changes are dispatched without a preferences write.
 */
package com.opera.max.ui.v2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.opera.max.BoostApplication;
import com.opera.max.ui.v2.timeline.TimelineSegmenter;
import com.opera.max.util.StatisticsReporter;
import com.opera.max.web.GeoIpChecker;
import com.opera.max.web.NetworkType;
import com.opera.max.interop.vpn.NativeRoutingMode;
import com.opera.max.web.VpnStateController;
import com.opera.max.web.VpnStateManager;

public class AppSettings {

    /**
     * Always the application context, so the singleton does not pin an Activity.
     */
    final Context context;
    private final SharedPreferences prefs;
    /**
     * One editor is reused for every write, and each setEnabled ends with apply, which persists
     * asynchronously.
     */
    private final SharedPreferences.Editor prefsEditor;
    private final GeoIpChecker tracker;
    /**
     * The byte argument carries no meaning here. It only selects that constructor.
     */
    private final EventDispatcher listenerHub = new EventDispatcher(this, (byte) 0);

    private boolean wifiTrafficEnabled;
    private boolean vpnDirectMode;
    private boolean geoIpCheckEnabled;
    private boolean firstRunExperienceShown;
    private boolean showNoSavingApp;
    private boolean showAllUsage;
    private boolean showScreenlockUsage;
    private boolean turboServiceAvailable;
    private static AppSettings instance = null;
    private long firstInstallTime;

    /**
     * Returned by getCarrierFilter when Wi-Fi traffic is hidden, so usage views count cellular
     * traffic only.
     */
    private static final NetworkType[] carrierFilter = new NetworkType[] {
            NetworkType.CARRIER_CELLULAR
    };

    private AppSettings(Context context) {
        this.context = context.getApplicationContext();

        prefs = this.context.getSharedPreferences("com.opera.max.ui.config", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Creates the shared checker lazily if no other code has done so. Every reader then shares
        // the same instance.
        if (GeoIpChecker.instance == null) {
            GeoIpChecker.instance = new GeoIpChecker();
        }
        tracker = GeoIpChecker.instance;

        wifiTrafficEnabled = prefs.getBoolean("show.wifi.traffic", false);
        vpnDirectMode = prefs.getBoolean("vpn.direct.mode", true);
        geoIpCheckEnabled = prefs.getBoolean("geo.ip.check.enabled", false);
        firstRunExperienceShown = prefs.getBoolean("first.run.experience.shown", false);
        showNoSavingApp = prefs.getBoolean("show.no.saving.app", false);
        // The segmenter's static flags are set from stored values at construction, so timelines
        // match the preferences even before any setEnabled call.
        TimelineSegmenter.setIncludeAll(showNoSavingApp);
        showAllUsage = prefs.getBoolean("show.all.usage", false);
        applyShowAllUsage(showAllUsage);
        showScreenlockUsage = prefs.getBoolean("show.screenlock.usage", false);
        boolean screenlockUsage = showScreenlockUsage;
        turboServiceAvailable = true;

        try {
            // If the package lookup fails, firstInstallTime stays 0.
            firstInstallTime = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            assert false;
        }

        // Tracking resumes at startup only when the user left the periodic check on.
        if (geoIpCheckEnabled) {
            tracker.start();
        }
    }

    /**
     * Only the first caller's context is used. Later calls return the existing instance and ignore
     * ctx.
     */
    public static synchronized AppSettings getInstance(Context ctx) {
        if (instance == null) {
            instance = new AppSettings(ctx);
        }

        return instance;
    }

    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings(BoostApplication.getAppContext());
        }

        return instance;
    }

    /**
     * Any key without its own case falls to the default branch and reads the Wi-Fi flag.
     */
    public final synchronized boolean isEnabled(SettingKey key) {
        boolean isEnabled;
        switch (key) {
            case PERIODIC_GEOIP_CHECK_ENABLED:
                isEnabled = geoIpCheckEnabled;
                break;
            case VPN_DIRECT_MODE:
                isEnabled = vpnDirectMode;
                break;
            case TURBO_SERVICE_AVAILABLE:
                isEnabled = turboServiceAvailable;
                break;
            case FIRST_RUN_EXPERIENCE_SHOWN:
                isEnabled = firstRunExperienceShown;
                break;
            case SHOW_NO_SAVING_APP:
                isEnabled = showNoSavingApp;
                break;
            case SHOW_ALL_USAGE:
                isEnabled = showAllUsage;
                break;
            case SHOW_SCREENLOCK_USAGE:
                isEnabled = showScreenlockUsage;
                break;
            default:
                assert key == SettingKey.SHOW_WIFI_TRAFFIC;
                isEnabled = wifiTrafficEnabled;
                break;
        }
        return isEnabled;
    }

    /**
     * Each branch acts only on a real change, so repeating the current value writes nothing and
     * notifies no one. prefKey stays null for unchanged values and for TURBO_SERVICE_AVAILABLE,
     * which skips the shared write-and-dispatch step at the end.
     */
    public final synchronized void setEnabled(SettingKey key, boolean isEnabled) {
        String prefKey = null;
        switch (key) {
            case PERIODIC_GEOIP_CHECK_ENABLED:
                if (isEnabled != geoIpCheckEnabled) {
                    geoIpCheckEnabled = isEnabled;
                    prefKey = "geo.ip.check.enabled";
                    if (geoIpCheckEnabled) {
                        // Enabling the geo-IP check also turns on direct VPN mode through a nested
                        // setEnabled call. The method is synchronized, so it re-enters the same
                        // lock. The VPN_DIRECT_MODE listeners are therefore notified before the
                        // geo-IP listeners.
                        setEnabled(SettingKey.VPN_DIRECT_MODE, true);
                        tracker.start();
                    } else {
                        // Disabling the check turns direct mode off as well, but nothing here
                        // stops the tracker.
                        setEnabled(SettingKey.VPN_DIRECT_MODE, false);
                    }
                }
                break;
            case VPN_DIRECT_MODE:
                if (isEnabled != vpnDirectMode) {
                    vpnDirectMode = isEnabled;
                    prefKey = "vpn.direct.mode";
                    VpnStateController controller = VpnStateManager.getInstance(context).getController();
                    boolean directMode = vpnDirectMode;
                    // Pushes the new value to the native routing option right away, before the
                    // preference write at the end.
                    VpnStateManager.getState(controller.manager).setOptionEnabled(NativeRoutingMode.DIRECT_MODE, directMode);
                    // Reports the negated value. For example, switching direct mode on reports
                    // false.
                    StatisticsReporter.reportSavingButtonToggle(!isEnabled);
                }
                break;
            case TURBO_SERVICE_AVAILABLE:
                if (isEnabled != turboServiceAvailable) {
                    turboServiceAvailable = isEnabled;
                    // Dispatched here because this key never sets prefKey.
                    listenerHub.dispatch(key);
                    if (!turboServiceAvailable) {
                        // Posted to the main looper so that the reporter runs on the UI thread
                        // even if this setter was called from another thread.
                        new Handler(Looper.getMainLooper()).post(new ServiceUnavailableReporter(this));
                    }
                }
                break;
            case FIRST_RUN_EXPERIENCE_SHOWN:
                if (isEnabled != firstRunExperienceShown) {
                    firstRunExperienceShown = isEnabled;
                    prefKey = "first.run.experience.shown";
                }
                break;
            case SHOW_NO_SAVING_APP:
                if (isEnabled != showNoSavingApp) {
                    showNoSavingApp = isEnabled;
                    prefKey = "show.no.saving.app";
                    TimelineSegmenter.setIncludeAll(showNoSavingApp);
                }
                break;
            case SHOW_ALL_USAGE:
                if (isEnabled != showAllUsage) {
                    showAllUsage = isEnabled;
                    prefKey = "show.all.usage";
                    applyShowAllUsage(showAllUsage);
                }
                break;
            case SHOW_SCREENLOCK_USAGE:
                if (isEnabled != showScreenlockUsage) {
                    showScreenlockUsage = isEnabled;
                    prefKey = "show.screenlock.usage";
                    boolean screenlockUsage = showScreenlockUsage;
                }
                break;
            default:
                assert key == SettingKey.SHOW_WIFI_TRAFFIC;
                if (isEnabled != wifiTrafficEnabled) {
                    wifiTrafficEnabled = isEnabled;
                    prefKey = "show.wifi.traffic";
                }
                break;
        }

        if (prefKey != null) {
            // Stores isEnabled, which equals the new field value because the branch only runs when
            // the value changed.
            prefsEditor.putBoolean(prefKey, isEnabled);
            prefsEditor.apply();
            listenerHub.dispatch(key);
        }
    }

    /**
     * A static mirror of SHOW_ALL_USAGE that code can read without taking the instance lock.
     */
    static public boolean allUsageCache = false;

    /**
     * Keeps the static cache and the segmenter's compact mode together. The constructor and
     * setEnabled both go through here.
     */
    private static void applyShowAllUsage(boolean isEnabled) {
        allUsageCache = isEnabled;
        TimelineSegmenter.setCompactMode(isEnabled);
    }

    public final void addListener(SettingsListener listener) {
        listenerHub.addListener(listener);
    }

    public final void removeListener(SettingsListener listener) {
        listenerHub.removeListener(listener);
    }

    /**
     * Returns null when Wi-Fi traffic is shown, meaning no network filter, and otherwise returns
     * the cellular-only array.
     */
    public final NetworkType[] getCarrierFilter() {
        return isEnabled(SettingKey.SHOW_WIFI_TRAFFIC) ? null : carrierFilter;
    }

    public final long getFirstInstallTime() {
        return firstInstallTime;
    }
}
