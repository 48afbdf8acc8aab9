/*
 * Robolectric tests of dialogs the app opens by itself: the blocked-app dialog, the IPv6 dialog,
 * the VPN-not-supported dialog, the tethering notice and the VPN-revoked notice, plus the
 * savings-off dialog built directly. installApp is shared with other test classes: it registers a
 * package with the shadow package manager and returns the app's AppNode. The VPN tests use
 * SavingVpnTest.setUpHost and the TunBuilder shadow so NativeVPNService can start. They drive the
 * VPN through VpnHelper, service controllers and EventBusHelper posts, idling the main looper so
 * posted work runs before each assert.
 */
package com.opera.max.ui.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.Button;

import com.opera.max.ui.drarino.DrarinoDialogTetherEnabledActivity;
import com.opera.max.ui.drarino.DrarinoDialogVpnDisconnectedActivity;
import com.opera.max.util.EventBusHelper;
import com.opera.max.util.StateHolder;
import com.opera.max.util.ToggleState;
import com.opera.max.vpn.NativeVPNService;
import com.opera.max.vpn.SavingVpnTest;
import com.opera.max.web.AppNode;
import com.opera.max.web.ApplicationManager;
import com.opera.max.web.BlockedAppsStore;
import com.opera.max.web.NetworkType2;
import com.opera.max.web.VpnHelper;
import com.opera.max.web.VpnStateManager;
import com.trafficctr.miui.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVpnService;

/** The dialogs the app opens by itself, and what their buttons do. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SavingVpnTest.TunBuilder.class)
public class FirewallDialogsTest {

    /**
     * Installs a package that requests INTERNET under the given uid. It tells ApplicationManager
     * about it and waits for the manager's background work before returning the node. It throws if
     * the reflection or the wait fails.
     */
    public static AppNode installApp(String pkg, String label, int uid) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationManager manager = ApplicationManager.getInstance(app);
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.requestedPermissions = new String[] {"android.permission.INTERNET"};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.uid = uid;
        shadowOf(app.getPackageManager()).installPackage(info);
        // The receiver is called directly with an added-package intent carrying a package: URI, so
        // the manager learns of the new package.
        new com.opera.max.web.PackageChangeReceiver().onReceive(app, new android.content.Intent(
                android.content.Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:" + pkg)));
        ShadowLooper.idleMainLooper();
        // Reflection reaches ApplicationManager's private executor field. get() on the submitted
        // empty task blocks until it has run on that executor, which the test uses as a wait for
        // the package work queued there.
        java.lang.reflect.Field executor = ApplicationManager.class.getDeclaredField("executor");
        executor.setAccessible(true);
        ((java.util.concurrent.ExecutorService) executor.get(manager)).submit(new Runnable() { public void run() { } }).get();
        return manager.getApp(pkg, 3);
    }

    @Test
    public void blockedAppDialogButtons() throws Exception {
        // uid 10050 identifies the browser; blocking is set for the network type the store reports
        // as current.
        AppNode browser = installApp("com.example.browser", "Browser", 10050);
        NetworkType2 net = BlockedAppsStore.getNetworkType(RuntimeEnvironment.getApplication());
        browser.setBlocked(true, net);
        // The blocked app comes to the front: the dialog opens.
        com.opera.max.AppSettings.getInstance().setFlag("RUN_SILENTLY", false);
        Application app = RuntimeEnvironment.getApplication();
        // The shadow reports a single running task whose top activity belongs to the browser
        // package, so launchIfBlocked sees the blocked app in front.
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = new android.content.ComponentName("com.example.browser", "com.example.browser.Main");
        shadowOf((android.app.ActivityManager) app.getSystemService(Activity.ACTIVITY_SERVICE)).setTasks(java.util.Arrays.asList(task));
        // launchIfBlocked returns true and starts the dialog activity, which the shadow records.
        assertTrue(AppBlockedDialogActivity.launchIfBlocked(app, browser));
        assertEquals(AppBlockedDialogActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The dialog is built without the launch intent. It works from the static blockedApp,
        // which the left button clears, as the null check below shows.
        AppBlockedDialogActivity dialog = Robolectric.buildActivity(AppBlockedDialogActivity.class).setup().get();
        // The right button's label offers a 30-minute allowance.
        assertEquals("允许 30 分钟", ((Button) dialog.findViewById(R.id.v2_app_blocked_right_button)).getText().toString());

        // Left: unblocked, closed.
        dialog.findViewById(R.id.v2_app_blocked_left_button).performClick();
        assertFalse(browser.isBlocked(net));
        assertTrue(dialog.isFinishing());
        assertNull(AppBlockedDialogActivity.blockedApp);

        // Right: let through for the session.
        browser.setBlocked(true, net);
        // blockedApp is set again by hand, because the left button cleared it.
        AppBlockedDialogActivity.blockedApp = browser;
        dialog = Robolectric.buildActivity(AppBlockedDialogActivity.class).setup().get();
        dialog.findViewById(R.id.v2_app_blocked_right_button).performClick();
        assertFalse(browser.isBlocked(net));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void ipv6DialogOpensApnSettingsOrMutes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new SavingVpnTest().setUpHost();
        // MainActivity is set up before savings are enabled.
        Robolectric.buildActivity(MainActivity.class).setup();
        VpnHelper.enableSavings(app, true);
        // The service is built from the intent that enableSavings started and given start flags 0
        // and start id 1, since the shadow only records the start.
        Robolectric.buildService(NativeVPNService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // While saving runs, the system reports a VPN-type network, which Ipv6Manager counts as IPv6 on.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // One second of looper time runs the delayed work that reacts to the connectivity change
        // and opens the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(IPv6DialogActivity.class.getName(), shown.getComponent().getClassName());
        IPv6DialogActivity dialog = Robolectric.buildActivity(IPv6DialogActivity.class, shown).setup().get();
        dialog.findViewById(R.id.v2_vpn_not_supported_goto_settings).performClick();
        // The settings button starts the APN settings action.
        assertEquals("android.settings.APN_SETTINGS", shadowOf(dialog).getNextStartedActivity().getAction());
        dialog.findViewById(R.id.v2_vpn_not_supported_keep_ipv6_on).performClick();
        // The keep button stores mute = true in the "com.opera.max.ipv6.manager" preferences. The
        // dialog finishes once the looper is idled.
        assertTrue(dialog.getSharedPreferences("com.opera.max.ipv6.manager", 0).getBoolean("mute", false));
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isFinishing());
    }

    /** A device without the VPN: its consent check throws. */
    @Implements(android.net.VpnService.class)
    public static class NoVpn {
        @Implementation
        protected static Intent prepare(android.content.Context context) {
            throw new IllegalStateException("no VPN");
        }
    }

    @Test
    @Config(shadows = NoVpn.class)
    public void unsupportedDeviceGetsItsDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.getInstance(app).setEnabled(SettingKey.VPN_DIRECT_MODE, false); // saving on
        // The launch asks for the VPN consent: without a VPN, the dialog comes instead of a crash.
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // With prepare throwing, the app reports the VPN as unsupported.
        assertFalse(VpnHelper.isVpnSupported(app));
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(VpnNotSupportedActivity.class.getName(), shown.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity()); // once
        Activity dialog = Robolectric.buildActivity(VpnNotSupportedActivity.class, shown).setup().get();
        dialog.findViewById(R.id.v2_vpn_not_supported_button).performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void tetheringPausesTheVpnWithANoticeAndItsEndResumesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new SavingVpnTest().setUpHost();
        VpnHelper.enableSavings(app, true);
        // The service is built from the intent enableSavings started, since the shadow only
        // records service starts.
        Robolectric.buildService(NativeVPNService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        assertTrue(VpnStateManager.getInstance(app).isStarted());
        EventBusHelper.post(new StateHolder(ToggleState.Enabled)); // what the tether broadcast's receiver posts
        ShadowLooper.idleMainLooper();
        // The Enabled state stops the VPN and starts the tethering notice activity.
        assertFalse(VpnStateManager.getInstance(app).isStarted());
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(DrarinoDialogTetherEnabledActivity.class.getName(), shown.getComponent().getClassName());
        Activity tether = Robolectric.buildActivity(DrarinoDialogTetherEnabledActivity.class, shown).setup().get();
        tether.findViewById(R.id.drarino_dialog_button_confirm).performClick();
        assertTrue(tether.isFinishing());

        // The hotspot goes off: saving, still on, starts the VPN again.
        assertTrue(VpnHelper.isVpnPaused(app));
        // The Disabled state starts NativeVPNService again, because saving was still on while the
        // VPN was only paused.
        EventBusHelper.post(new StateHolder(ToggleState.Disabled));
        ShadowLooper.idleMainLooper();
        Intent resumed = shadowOf(app).getNextStartedService();
        assertEquals(NativeVPNService.class.getName(), resumed.getComponent().getClassName());
        // The restarted service is run by the test so the state manager can see it started again.
        Robolectric.buildService(NativeVPNService.class, resumed).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        assertTrue(VpnStateManager.getInstance(app).isStarted());
    }

    @Test
    public void consentRevokedTurnsSavingsOffWithANotice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new SavingVpnTest().setUpHost();
        VpnHelper.enableSavings(app, true);
        ServiceController<NativeVPNService> vpn = Robolectric.buildService(NativeVPNService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        // Another app takes the VPN: the system revokes it and ends the service that stopped itself.
        ShadowVpnService.setPrepareResult(new Intent("consent"));
        // onRevoke followed by destroy plays out the system ending the service. After that, direct
        // mode is on, which means savings are off.
        vpn.get().onRevoke();
        vpn.destroy();
        ShadowLooper.idleMainLooper();
        assertTrue(AppSettings.getInstance(app).isEnabled(SettingKey.VPN_DIRECT_MODE));
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(DrarinoDialogVpnDisconnectedActivity.class.getName(), shown.getComponent().getClassName());
        Activity revoked = Robolectric.buildActivity(DrarinoDialogVpnDisconnectedActivity.class, shown).setup().get();
        revoked.findViewById(R.id.drarino_dialog_button_confirm).performClick();
        assertTrue(revoked.isFinishing());

        // Nothing in the app opens the savings-off dialog; its buttons: keep closes it.
        Activity savingsOff = Robolectric.buildActivity(SavingsOffActivity.class).setup().get();
        savingsOff.findViewById(R.id.v2_savings_off_button_keep).performClick();
        assertTrue(savingsOff.isFinishing());
        // Enable: the VPN consent (given again here) turns direct mode off.
        ShadowVpnService.setPrepareResult(null);
        // A null prepare result means consent is already given, so enabling switches direct mode
        // off and closes the dialog.
        savingsOff = Robolectric.buildActivity(SavingsOffActivity.class).setup().get();
        savingsOff.findViewById(R.id.v2_savings_off_button_enable).performClick();
        assertFalse(AppSettings.getInstance(savingsOff).isEnabled(SettingKey.VPN_DIRECT_MODE));
        assertTrue(savingsOff.isFinishing());
    }
}
