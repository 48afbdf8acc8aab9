/*
 * Drives the saving VPN under Robolectric against a faked host: before each test, setUpHost sets
 * up a connected mobile network, a TUN file holding one UDP packet, and an app that owns this
 * process's uid. Each test then changes savings, consent or blocking through VpnHelper, the app's
 * screens or an AppNode. Where a start intent is expected, the test plays the system's part by
 * building and starting NativeVPNService from the recorded intent. It idles the main looper so
 * posted work runs before VpnStateManager, notifications and started intents are checked.
 * ShadowVpnService's prepare result steers consent: null means already given, an intent means it
 * must be asked for.
 */
package com.opera.max.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.VpnService;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import com.opera.max.interop.vpn.VpnInteropBridge;
import com.opera.max.ui.v2.AppSettings;
import com.opera.max.ui.v2.FirewallDialogsTest;
import com.opera.max.ui.v2.MainActivity;
import com.opera.max.ui.v2.SettingKey;
import com.opera.max.ui.v2.VpnApprovalActivity;
import com.opera.max.web.AppNode;
import com.opera.max.web.ApplicationManager;
import com.opera.max.web.NetworkType2;
import com.opera.max.web.PackageChangeReceiver;
import com.opera.max.web.VpnHelper;
import com.opera.max.web.VpnState;
import com.opera.max.web.VpnStateManager;
import com.opera.max.web.WebDataManager;

import java.io.File;
import java.io.FileOutputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVpnService;

/**
 * Savings on with VPN consent start the VPN service, whose native loop reports usage to
 * WebDataManager; savings off stop it. Without consent nothing starts and consent is asked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SavingVpnTest.TunBuilder.class)
public class SavingVpnTest {
    /** The host's TUN: a file holding the packets the apps sent. */
    @Implements(VpnService.Builder.class)
    public static class TunBuilder {
        /**
         * Shared between the test and the shadow: setUpHost points it at a new temp file before
         * any establish() call, so each test's VPN reads that test's packet.
         */
        static File tun;

        @Implementation
        protected ParcelFileDescriptor establish() throws Exception {
            // Returns a read-only descriptor on the file, so the engine reads from it the packet
            // bytes setUpHost wrote.
            return ParcelFileDescriptor.open(tun, ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    private static final String BROWSER = "com.example.browser";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stays open for the whole test so the packet's source port stays bound to this process;
     * tearDown closes it.
     */
    private DatagramSocket socket;

    /**
     * The host's part: a mobile network, the engine library where java.library.path points, a
     * TUN holding one UDP packet from a socket of this process, and an app (not this one, which
     * never books its own traffic) installed under this process's uid, as the app hears of it.
     */
    @Before
    public void setUpHost() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // Lets the native engine load from the directory that java.library.path names.
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
        TunBuilder.tun = File.createTempFile("tun", null);
        PackageInfo browser = new PackageInfo();
        browser.packageName = BROWSER;
        browser.requestedPermissions = new String[] {Manifest.permission.INTERNET};
        browser.applicationInfo = new ApplicationInfo();
        browser.applicationInfo.packageName = BROWSER;
        // The temp file's owner uid is the uid this process runs as, so the browser gets the same
        // uid as the socket whose port the packet carries.
        browser.applicationInfo.uid = (Integer) Files.getAttribute(TunBuilder.tun.toPath(), "unix:uid");
        shadowOf(app.getPackageManager()).installPackage(browser);
        shadowOf(app.getPackageManager()).setPackagesForUid(browser.applicationInfo.uid, BROWSER);
        // Tells the app of the install the way the system's broadcast would.
        new PackageChangeReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + BROWSER)));
        // Polls at most 100 times, 50 ms apart (5 s), until the manager lists the browser.
        for (int i = 0; i < 100 && ApplicationManager.getInstance(app).getApp(BROWSER, 3) == null; i++) {
            Thread.sleep(50);
        }
        // A null prepare result makes VpnService.prepare report consent as already given, so
        // savings can start the service without asking.
        ShadowVpnService.setPrepareResult(null);
        AppSettings.getInstance(app);
        com.opera.max.AppSettings.getInstance().setFlag("RUN_SILENTLY", false); // the main screen ends the silent run
        // Port 0 takes any free loopback port; that number is written into the packet below.
        socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        // A 40-byte IPv4 packet: 0x45 is version 4 with a 20-byte header, byte 3 is the low byte
        // of the total length (40; the high byte stays 0), byte 9 is protocol 17 (UDP), and bytes
        // 20 and 21 are the UDP source port, big-endian, taken from the socket.
        byte[] packet = new byte[40];
        packet[0] = 0x45;
        packet[3] = (byte) packet.length;
        packet[9] = 17;
        packet[20] = (byte) (socket.getLocalPort() >> 8);
        packet[21] = (byte) socket.getLocalPort();
        // Written before any test starts the service, so establish() finds the packet already in
        // the file.
        try (FileOutputStream out = new FileOutputStream(TunBuilder.tun)) {
            out.write(packet);
        }
    }

    @After
    public void tearDown() {
        socket.close();
    }

    @Test
    public void savingsOnRunsTheVpnAndItsUsageReachesWebDataManager() throws Exception {
        // Consent was given in setUpHost, so enabling savings asks at once for NativeVPNService to
        // start; Robolectric records that start without running it.
        VpnHelper.enableSavings(app, true);
        VpnStateManager manager = VpnStateManager.getInstance(app);
        assertEquals(VpnState.ENABLED, manager.getVpnState());
        assertTrue(manager.getConnectionState().isStarting());
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(NativeVPNService.class.getName(), start.getComponent().getClassName());

        // Creates the service from the recorded intent and delivers its first start command (flags
        // 0, start id 1); idling then runs what it posted to the main looper.
        Robolectric.buildService(NativeVPNService.class, start).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isStarted());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // One notification while the VPN runs; switching savings off below removes it.
        assertEquals(1, shadowOf(notifications).size());

        // The engine reports the packet's 40 bytes for the sender's uid; they are booked on its app.
        int[] appUid = {ApplicationManager.getInstance(app).getApp(BROWSER, 3).getUid()};
        WebDataManager data = WebDataManager.getInstance(app);
        // Polls at most 100 rounds of 50 ms and idles the main looper each round, so anything the
        // engine's report posted there gets to run.
        for (int i = 0; i < 100 && !data.anyUidActive(appUid); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(data.anyUidActive(appUid));

        VpnHelper.enableSavings(app, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isStopped());
        assertEquals(VpnState.DISABLED, manager.getVpnState());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void savingsOffWhileStartingStopsTheServiceOnceItStarted() {
        VpnHelper.enableSavings(app, true);
        // Both switches happen before the recorded start is delivered, so the connection state
        // still reads starting.
        VpnHelper.enableSavings(app, false);
        VpnStateManager manager = VpnStateManager.getInstance(app);
        assertTrue(manager.getConnectionState().isStarting());
        // The late start meets savings already off, and the asserts below expect the state manager
        // to end stopped with no service running.
        Robolectric.buildService(NativeVPNService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isStopped());
        assertFalse(NativeVPNService.isRunning());
    }

    @Test
    public void consentGivenAfterTheLaunchStartsTheVpn() {
        // Saving is on, but the consent was lost before the launch that follows an exit.
        AppSettings.getInstance(app).setEnabled(SettingKey.VPN_DIRECT_MODE, false);
        com.opera.max.AppSettings.getInstance().setFlag("RUN_SILENTLY", true);
        // An intent as prepare result means consent is missing, so the launch opens
        // VpnApprovalActivity.
        ShadowVpnService.setPrepareResult(new Intent("consent"));
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent approval = shadowOf(app).getNextStartedActivity();
        assertEquals(VpnApprovalActivity.class.getName(), approval.getComponent().getClassName());
        VpnApprovalActivity asking = Robolectric.buildActivity(VpnApprovalActivity.class, approval).setup().get();
        // The approval screen asks with the intent that prepare returned; prepare is then set to
        // return null, so that when the result is handled consent counts as given.
        Intent consent = shadowOf(asking).getNextStartedActivityForResult().intent;
        ShadowVpnService.setPrepareResult(null);
        shadowOf(asking).receiveResult(consent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NativeVPNService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(VpnStateManager.getInstance(app).getConnectionState().isStarting());
    }

    @Test
    public void blockingAnAppWithSavingsOffRunsTheVpnThatBlocksIt() throws Exception {
        assertTrue(AppSettings.getInstance(app).isEnabled(SettingKey.VPN_DIRECT_MODE)); // saving off
        AppNode blocked = FirewallDialogsTest.installApp("com.example.game", "Game", 10050);
        FirewallDialogsTest.installApp("com.example.mail", "Mail", 10060);
        blocked.setBlocked(true, NetworkType2.MOBILE); // the firewall tab's mobile toggle
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(NativeVPNService.class.getName(), start.getComponent().getClassName());
        // With saving off, the block alone queued the service's start; it is delivered here as in
        // the first test.
        Robolectric.buildService(NativeVPNService.class, start).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(VpnStateManager.getInstance(app).isStarted());
        // The uids the engine lets through: the other app, not the blocked one.
        int[] allowed = VpnInteropBridge.getAllUids();
        assertTrue(IntStream.of(allowed).anyMatch(uid -> uid == 10060));
        assertFalse(IntStream.of(allowed).anyMatch(uid -> uid == 10050));
    }

    @Test
    public void withoutConsentNothingStarts() {
        // Consent is missing from the outset, so enabling savings must queue no service and must
        // open the approval screen instead.
        ShadowVpnService.setPrepareResult(new Intent("consent"));
        VpnHelper.enableSavings(app, true);
        VpnStateManager manager = VpnStateManager.getInstance(app);
        assertTrue(VpnHelper.isPreparationNeeded(app));
        assertEquals(VpnState.DISABLED, manager.getVpnState());
        assertTrue(manager.isStopped());
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(VpnApprovalActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
