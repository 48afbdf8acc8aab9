package com.opera.max.interop.vpn;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.opera.max.BoostApplication;
import com.opera.max.interop.DataUsageInterop$PackageUsageCollection;
import com.opera.max.interop.PackageCountedUsage;
import com.opera.max.interop.PackageUsage;
import com.opera.max.ui.v2.AppSettings;
import com.opera.max.ui.v2.SettingKey;
import com.opera.max.vpn.VpnController;
import com.opera.max.web.AppNode;
import com.opera.max.web.ApplicationManager;
import com.opera.max.web.WebDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the app and the native engine meet: the app's orders go to the running VPN (none while
 * it is down), and the engine's reports go to the app's managers on the main thread.
 */
public final class VpnInteropBridge {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static volatile VpnCallback callback;
    private static volatile VpnController controller;
    private static volatile boolean ipv6Requested;

    /**
     * The running VPN, or null once it stops. Interop is ready while one is attached.
     */
    public static void attach(VpnCallback vpn, VpnController vpnController) {
        callback = vpn;
        controller = vpnController;
        InteropManager.ready = vpnController != null;
    }

    private static Context context() {
        return BoostApplication.getAppContext();
    }

    public static void addPackage(String turboServer) {
        VpnCallback vpn = callback;
        if (vpn != null) {
            vpn.setTurboServer(turboServer);
        }
    }

    public static void removePackage(String host) {
        VpnCallback vpn = callback;
        if (vpn != null) {
            vpn.setDirectHost(host);
        }
    }

    public static void setSavingLevel(int level) {
        VpnCallback vpn = callback;
        if (vpn != null) {
            vpn.setIntOption(level);
        }
    }

    /**
     * The engine blocked these packages: each is offered the blocked-app dialog.
     */
    public static void resetPackages(final String[] packageNames) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ApplicationManager manager = ApplicationManager.getInstance(context());
                for (String name : packageNames) {
                    AppNode app = name != null ? manager.getApp(name, 3) : null;
                    if (app != null) {
                        app.showBlockedDialog();
                    }
                }
            }
        });
    }

    /**
     * -1 for a package that is not installed.
     */
    public static int getUidByPackageName(String packageName) {
        try {
            return context().getPackageManager().getApplicationInfo(packageName, 0).uid;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /**
     * A uid shared by several packages gets null, as its owner is not known.
     */
    public static String[] getPackageNamesByUids(int[] uids) {
        PackageManager pm = context().getPackageManager();
        String[] names = new String[uids.length];
        for (int i = 0; i < uids.length; i++) {
            String[] packages = pm.getPackagesForUid(uids[i]);
            names[i] = packages != null && packages.length == 1 ? packages[0] : null;
        }
        return names;
    }

    public static String getPackageNameByUid(int uid) {
        return context().getPackageManager().getNameForUid(uid);
    }

    /**
     * The uids of the installed apps that may use the VPN.
     */
    public static int[] getAllUids() {
        SparseArray<String> map = getUidMap();
        VpnController vpn = controller;
        List<Integer> allowed = new ArrayList<Integer>();
        for (int i = 0; i < map.size(); i++) {
            if (vpn == null || vpn.isUidAllowed(map.keyAt(i))) {
                allowed.add(map.keyAt(i));
            }
        }
        int[] uids = new int[allowed.size()];
        for (int i = 0; i < uids.length; i++) {
            uids[i] = allowed.get(i);
        }
        return uids;
    }

    public static SparseArray<String> getUidMap() {
        SparseArray<String> map = new SparseArray<String>();
        for (ApplicationInfo info : context().getPackageManager().getInstalledApplications(0)) {
            map.put(info.uid, info.packageName);
        }
        return map;
    }

    /**
     * Keeps a socket of the engine out of the VPN.
     */
    public static boolean isUidTunneled(int socket) {
        VpnController vpn = controller;
        return vpn != null && vpn.protect(socket);
    }

    public static void updateAllowedUids(int[] uids) {
        VpnCallback vpn = callback;
        if (vpn != null) {
            vpn.onUidChanged();
        }
    }

    /**
     * Usage the engine reported, by package, goes to WebDataManager; usage without a known
     * package is dropped.
     */
    public static void applyUsageCollection(DataUsageInterop$PackageUsageCollection collection) {
        WebDataManager manager = WebDataManager.getInstance(context());
        for (Object o : collection.packageUsages.values()) {
            PackageUsage usage = (PackageUsage) o;
            if (usage.getPackageName().length() > 0) {
                manager.recordAppTrafficSimple(usage.getPackageName(), usage.getReceived(), usage.getSent());
            }
        }
        for (Object o : collection.packageCountedUsages.values()) {
            PackageCountedUsage usage = (PackageCountedUsage) o;
            if (usage.getPackageName().length() > 0) {
                manager.recordAppTraffic(usage.getPackageName(), usage.getReceived(), usage.getExtraTotal(), usage.getSent());
            }
        }
    }

    /**
     * Direct mode: savings are off, traffic passes the VPN untouched.
     */
    public static boolean isVpnDirectMode(Context context) {
        return AppSettings.getInstance(context).isEnabled(SettingKey.VPN_DIRECT_MODE);
    }

    public static void setTurboAvailable(boolean available) {
        setSetting(SettingKey.TURBO_SERVICE_AVAILABLE, available);
    }

    /**
     * The turbo server refused this location: the periodic geo-IP check starts.
     */
    public static void enableGeoIpCheck() {
        setSetting(SettingKey.PERIODIC_GEOIP_CHECK_ENABLED, true);
    }

    private static void setSetting(final SettingKey key, final boolean enabled) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AppSettings.getInstance(context()).setEnabled(key, enabled);
            }
        });
    }

    /**
     * A TUN asked for before interop is ready: the IPv6 wish is kept for the next one.
     */
    public static void setEnabledFlag(boolean ipv6) {
        ipv6Requested = ipv6;
    }

    /**
     * A new TUN from the running VPN, its descriptor; -1 when there is none.
     */
    public static int getVpnStatus(boolean ipv6) {
        VpnController vpn = controller;
        if (vpn == null) {
            return -1;
        }
        boolean wantIpv6 = ipv6 || ipv6Requested;
        ipv6Requested = false;
        return vpn.establishTun(wantIpv6);
    }

    /**
     * The engine could not reach the turbo server.
     */
    public static void setOemState(int error) {
        setTurboAvailable(false);
    }

    /**
     * The tunman daemon closed the connection: the VPN reconnects.
     */
    public static void disconnectTunnel(boolean status) {
        VpnCallback vpn = callback;
        if (vpn != null) {
            vpn.reconnect();
        }
    }
}
