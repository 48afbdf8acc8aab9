package com.opera.max.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;

import com.opera.max.interop.AppsChangeListener;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVpnService;

/** Installed apps listed, one blocked on mobile for the session and for ever, sleep mode, directed apps. */
@RunWith(RobolectricTestRunner.class)
public class AppsBlockingTest {
    int changes;

    @Test
    public void appsAreListedBlockedAndDirected() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ColorDrawable icon = new ColorDrawable(0xff00ff00);
        ApplicationManager manager = ApplicationManager.getInstance(app);
        install(app, "com.example.browser", "Browser", 10050, null, true);
        shadowOf(app.getPackageManager()).setApplicationIcon("com.example.browser", icon);
        install(app, "com.example.a", "A", 10060, "com.example.shared", true);
        install(app, "com.example.b", "B", 10060, "com.example.shared", true);
        install(app, "com.example.offline", "Offline", 10070, null, false);
        // The manager may be older than the installs: they reach it as the system tells of them.
        for (String pkg : new String[] {"com.example.browser", "com.example.a", "com.example.b", "com.example.offline"}) {
            new PackageChangeReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        }
        ShadowLooper.idleMainLooper();
        manager.executor.submit(new Runnable() { public void run() { } }).get();

        // The list: labels and icons; the two sharing a uid are one app; no INTERNET, no entry.
        AppNode browser = manager.getApp("com.example.browser", 3);
        assertEquals("Browser", browser.getLabel());
        assertTrue(manager.getAppSet().contains(browser));
        assertSame(icon, new IconsCache(app, 4).getIcon(browser.getUid()));
        AppNode shared = manager.getApp("com.example.a", 3);
        assertSame(shared, manager.getApp("com.example.b", 3));
        assertEquals(2, shared.getGroupUids().length - 1);
        assertNull(manager.getApp("com.example.offline", 0));

        // Blocked on mobile, let through for the session, then blocked for ever: stored, told,
        // kept after a restart.
        manager.addListener(new AppsChangeListener() {
            public void onAppsChanged() { changes++; }
        });
        browser.setBlocked(true, NetworkType2.MOBILE);
        browser.setBlockedForSession(false, NetworkType2.MOBILE);
        ShadowLooper.idleMainLooper();
        assertTrue(changes > 0);
        assertEquals(BlockState.TEMP_UNBLOCKED, manager.getCounter(NetworkType2.MOBILE).getState(browser.getUid()));
        assertFalse(browser.isBlocked(NetworkType2.MOBILE));
        changes = 0;
        browser.setBlockedForever(NetworkType2.MOBILE);
        ShadowLooper.idleMainLooper();
        assertEquals(1, changes);
        assertTrue(browser.isBlocked(NetworkType2.MOBILE));
        assertFalse(shared.isBlocked(NetworkType2.MOBILE));
        BlockedAppsStore restarted = new BlockedAppsStore(app, NetworkType2.MOBILE, false);
        assertTrue(restarted.isBlocked(browser.getUid()));
        assertTrue(restarted.contains(browser.getUid()));

        // Sleep mode with the deny-all rule: on inside its window once the VPN consent is given,
        // blocking all, off outside it.
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.CONSENT"));
        com.opera.max.AppSettings.getInstance().setFlag("RUN_SILENTLY", false); // as the main screen does
        SleepModeManager sleep = SleepModeManager.getInstance();
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        sleep.setDenyAll(true);
        sleep.setStartTime(new TimeOfDay((hour + 23) % 24, 0));
        sleep.setEndTime(new TimeOfDay((hour + 1) % 24, 59));
        sleep.setEnabled(true);
        ShadowLooper.idleMainLooper();
        assertFalse(sleep.isActive());
        ShadowVpnService.setPrepareResult(null);
        VpnHelper.setPrepared(app);
        ShadowLooper.idleMainLooper();
        assertTrue(sleep.isActive());
        assertTrue(shared.isBlocked(NetworkType2.MOBILE));
        sleep.setStartTime(new TimeOfDay((hour + 2) % 24, 0));
        sleep.setEndTime(new TimeOfDay((hour + 3) % 24, 0));
        ShadowLooper.idleMainLooper();
        assertFalse(sleep.isActive());
        assertFalse(shared.isBlocked(NetworkType2.MOBILE));

        // Directed apps are added and removed.
        DirectedAppsSettings directed = DirectedAppsSettings.getInstance();
        directed.setDirected("com.example.browser", true);
        assertTrue(directed.isDirected("com.example.browser"));
        directed.setDirected("com.example.browser", false);
        assertFalse(directed.saveSettings().contains("com.example.browser"));
    }

    @Test
    public void aSessionBlockEndsAsABlock() {
        BlockedAppsStore store = new BlockedAppsStore(RuntimeEnvironment.getApplication(), NetworkType2.WIFI, false);
        // An app that is not blocked only takes a plain block.
        store.setState(7, BlockState.TEMP_BLOCKED);
        assertFalse(store.hasState(7));
        store.setState(7, BlockState.BLOCKED);
        store.setState(7, BlockState.TEMP_UNBLOCKED);
        store.setState(8, BlockState.BLOCKED);
        store.setState(8, BlockState.TEMP_BLOCKED);
        assertFalse(store.isBlocked(7));
        // Another app's session turns a session block into a block; an expired session does too.
        store.onSessionStarted(9);
        assertEquals(BlockState.BLOCKED, store.getState(8));
        store.onSessionExpired(7);
        assertEquals(BlockState.BLOCKED, store.getState(7));
    }

    static void install(Application app, String pkg, String label, int uid, String sharedUser, boolean internet) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.sharedUserId = sharedUser;
        info.requestedPermissions = internet ? new String[] {"android.permission.INTERNET"} : new String[0];
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.uid = uid;
        shadowOf(app.getPackageManager()).installPackage(info);
    }
}
