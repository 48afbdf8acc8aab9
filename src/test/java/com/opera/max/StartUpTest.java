/*
 * Checks app start-up under Robolectric. A local server started once for the class takes the HTTP
 * and HTTPS traffic through JVM proxy properties; the single test checks the installed
 * Application, first-run state, the native library file and the crash-report target, then sends
 * connectivity and screen broadcasts, idling the main looper after each, and checks what the
 * receivers and the foreground-app monitor recorded.
 */
package com.opera.max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.opera.max.config.AppConfig;
import com.opera.max.util.NativeLibraryLoader;
import com.opera.max.web.ForegroundAppMonitor;
import com.opera.max.web.NetworkStateReceiver;
import com.opera.max.web.SessionEventSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTrafficStats;

import server.StandInServer;

/** The manifest's Application starts the app; its monitors follow connectivity and the screen. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    static StandInServer server;

    /** Start-up uploads go to the stand-in server, as the JVM's proxy setting says. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(0, java.nio.file.Files.createTempDirectory("standin").toFile());
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(server.getPort()));
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void bootsFollowsConnectivityAndTheScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BoostApplication);
        assertFalse(AppSettings.getInstance().isFirstRun());
        // System.mapLibraryName gives the host's file name, libnative_vpn.so on Linux, looked up
        // in the app's libs directory.
        assertTrue(new File(NativeLibraryLoader.getLibsDir(), System.mapLibraryName("native_vpn")).isFile());
        // Crash reports go to the report address, not to the host that the network's proxy names.
        assertEquals(System.getProperty("report.uri"), org.acra.ACRA.getConfig().formUri());

        // A connectivity broadcast reaches the listeners onCreate registered.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper runs the queued broadcast delivery before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NetworkStateReceiver.getInstance(app).isConnected());
        SharedPreferences monitor = app.getSharedPreferences("monitor", 0);
        // -2 is returned when the key is missing, so the check fails if nothing stored the network
        // type.
        assertEquals(ConnectivityManager.TYPE_WIFI, monitor.getInt("network", -2));

        // Screen off pauses the foreground-app polling, screen on resumes it at once; the
        // mobile bytes used meanwhile count as screen-lock usage.
        final List<Integer> active = new ArrayList<Integer>();
        ForegroundAppMonitor apps = ForegroundAppMonitor.getInstance(app);
        apps.addListener(new SessionEventSource() {
            public void onAppActive(int uid) { active.add(uid); }
        }, Looper.getMainLooper());
        ShadowTrafficStats.setMobileRxBytes(1000);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // Started while the screen is off, the monitor must not report an active app.
        apps.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(active.isEmpty());
        // 1500 minus the 1000 set before screen off gives the 500 checked as screen-lock usage at
        // the end.
        ShadowTrafficStats.setMobileRxBytes(1500);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Up to 50 sleeps of 20 ms, about one second, let the resumed polling run in real time;
        // each round idles the main looper so a posted report reaches the listener.
        for (int i = 0; i < 50 && active.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Stopped before the asserts so the polling does not outlive the test.
        apps.stop();
        assertFalse(active.isEmpty());
        assertEquals(500, AppConfig.getInstance().getScreenlockUsage());
    }
}
