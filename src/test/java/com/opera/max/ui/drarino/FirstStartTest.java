/*
 * Checks the first start. The launcher activity opens the main screen, passing on its flags and
 * extra, and puts the first-run page over it until that page has been seen. The first-run page
 * installs a launcher shortcut and stays open on Back; a tap in its start area marks it seen and
 * opens the app scan. The scan lists an installed app, and accepting the VPN consent finishes it
 * with direct mode off.
 */
package com.opera.max.ui.drarino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.opera.max.ui.v2.AppSettings;
import com.opera.max.ui.v2.FirewallDialogsTest;
import com.opera.max.ui.v2.FirstRunActivity;
import com.opera.max.ui.v2.MainActivity;
import com.opera.max.ui.v2.SettingKey;
import com.trafficctr.miui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVpnService;

import java.util.ArrayList;

/**
 * The first start: launcher routing, the first-run page and the app scan with its VPN consent.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherOpensMainWithTheNotificationsCardAndFirstRunOnTop() {
        Intent notification = new Intent(app, DrarinoStartActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("EXTRA_SHOW_FRAGMENT", "SleepModeCard");
        Activity start = Robolectric.buildActivity(DrarinoStartActivity.class, notification).setup().get();

        // Read back last started first: the first run, on top of the main screen.
        assertEquals(FirstRunActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The main screen must keep the launching intent's extra and its flags.
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("SleepModeCard", main.getStringExtra("EXTRA_SHOW_FRAGMENT"));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags());
        assertTrue(start.isFinishing());

        // Once the first run is done, only the main screen opens.
        AppSettings.getInstance(app).setEnabled(SettingKey.FIRST_RUN_EXPERIENCE_SHOWN, true);
        // All activities started by the first launch were read off, so the queue holds only what
        // this launch starts.
        Robolectric.buildActivity(DrarinoStartActivity.class, notification).setup();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void firstRunInstallsTheShortcutAndItsStartAreaOpensTheScan() {
        // Paused AsyncTasks then run inline on the calling thread, and idling the main looper
        // delivers what they posted.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        FirstRunActivity firstRun = Robolectric.buildActivity(FirstRunActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        boolean shortcut = false;
        // The shortcut is requested by broadcast, so any sent intent with the install-shortcut
        // action counts.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            shortcut |= "com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction());
        }
        assertTrue(shortcut);

        // No action bar offers an Up that would skip the first run, and Back keeps it.
        assertNull(firstRun.getActionBar());
        firstRun.onBackPressed();
        assertFalse(firstRun.isFinishing());

        View image = firstRun.findViewById(R.id.imageView1);
        ArrayList<View> start = new ArrayList<>();
        // Exactly one view must show the start text; the touch below goes to the image at its
        // horizontal middle and 85% of its height, where the test expects the start area.
        firstRun.getWindow().getDecorView().findViewsWithText(start, firstRun.getString(R.string.v2_first_run_start), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, start.size());
        // A single ACTION_UP with down time, event time and meta state 0 is enough to trigger it.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                image.getWidth() / 2f, image.getHeight() * 0.85f, 0));
        assertTrue(firstRun.isFinishing());
        assertTrue(AppSettings.getInstance(app).isEnabled(SettingKey.FIRST_RUN_EXPERIENCE_SHOWN));
        assertEquals(DrarinoAppScanActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scanListsInstalledCostAppsAndAcceptedConsentTurnsSavingsOn() throws Exception {
        // The app list was read at the app's start: the install reaches it as the system tells of it.
        FirewallDialogsTest.installApp("com.tencent.mm", null, 10123);

        DrarinoAppScanActivity scan = Robolectric.buildActivity(DrarinoAppScanActivity.class).setup().get();
        assertNull(scan.getActionBar());
        // showResults is called directly; the list must hold one row, for the app installed above,
        // and the predicted rate must read 35.
        scan.showResults();
        ListView list = (ListView) scan.findViewById(R.id.appScanResultList);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("35", ((TextView) scan.findViewById(R.id.text_predict_saving_rate)).getText().toString());

        Intent consent = new Intent("android.net.vpn.CONSENT");
        // VpnService.prepare now returns this intent, so enabling saving must start it to ask for
        // consent.
        ShadowVpnService.setPrepareResult(consent);
        scan.findViewById(R.id.drarino_button_enable_saving).performClick();
        Intent asked = shadowOf(scan).getNextStartedActivity();
        assertEquals(consent.getAction(), asked.getAction());
        // Delivers RESULT_OK as if the user accepted; idling runs whatever the result posted.
        shadowOf(scan).receiveResult(asked, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scan.isFinishing());
        // Accepting the consent leaves the direct-mode setting off.
        assertFalse(AppSettings.getInstance(app).isEnabled(SettingKey.VPN_DIRECT_MODE));
    }
}
