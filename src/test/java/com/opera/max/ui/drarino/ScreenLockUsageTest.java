/*
 * Robolectric tests of the screen-lock usage feature, checking what the screen-lock activity, its
 * timeline and the screen-lock notification report. lockWithUsage installs one app and records
 * cellular traffic before and during a screen-off/screen-on broadcast pair. It returns the shared
 * WebDataManager. The first test opens the activity after that and reads its summary, its single
 * group and child, and notification id 8. The second turns the setting off first and expects no
 * notification under that id. Each broadcast is followed by idling the main looper, so its
 * receivers run before the next step.
 */
package com.opera.max.ui.drarino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.opera.max.config.AppConfig;
import com.opera.max.ui.v2.FirewallDialogsTest;
import com.opera.max.util.ByteSizeFormatter;
import com.opera.max.util.TimeRange;
import com.opera.max.web.RoamingState;
import com.opera.max.web.WebDataManager;
import com.trafficctr.miui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTrafficStats;

/** The screen-lock screen lists what apps used while the screen was off. */
@RunWith(RobolectricTestRunner.class)
public class ScreenLockUsageTest {

    @Test
    public void listsTheUsageOfTheScreenOffPeriod() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WebDataManager manager = lockWithUsage(app);

        DrarinoScreenLockUsageActivty screen = Robolectric.buildActivity(DrarinoScreenLockUsageActivty.class).setup().get();
        // Querying the counters again after the activity is set up posts any resulting updates on
        // the main looper. The idle call below handles them before the summary is read.
        manager.queryCounterSnapshot(TimeRange.todayRange(), null, null);
        shadowOf(Looper.getMainLooper()).idle();
        // 3300 is the 3000 + 300 bytes recorded between screen off and screen on; the 400 + 100
        // recorded earlier do not count. The expected texts format that number the same way the
        // app does.
        String used = ByteSizeFormatter.format(3300);
        assertEquals(screen.getString(R.string.drarino_screenlock_usage_sumary, used),
                ((TextView) screen.findViewById(R.id.drarino_text_screenlock_usage_sumary)).getText().toString());

        // One screen-off period, its one app and the bytes it used.
        DrarinoTimeLineScreenlock timeline = (DrarinoTimeLineScreenlock) screen.findViewById(R.id.drarino_timeline_screenlock);
        // The timeline is an expandable list. Groups are screen-off periods and children are the
        // apps that used data in them.
        ExpandableListAdapter rows = timeline.getExpandableListAdapter();
        assertEquals(1, rows.getGroupCount());
        // Passing null as convertView makes the adapter inflate a fresh row. The header string
        // takes the app count, 1, and the formatted byte total.
        View group = rows.getGroupView(0, true, null, timeline);
        assertEquals(screen.getString(R.string.drarino_screenlock_group_header_usage, 1, used),
                ((TextView) group.findViewById(R.id.text_usage)).getText().toString());
        assertEquals(1, rows.getChildrenCount(0));
        View child = rows.getChildView(0, 0, true, null, timeline);
        assertEquals("Night", ((TextView) child.findViewById(R.id.app_name)).getText().toString());

        // The screen-lock notification (on by default) told of the same app and bytes.
        View note = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(8).contentView.apply(app, null);
        assertEquals(app.getString(R.string.drarino_screenlock_notification_message, 1, used),
                ((TextView) note.findViewById(R.id.drarino_screenlock_notification_message)).getText().toString());
    }

    @Test
    public void noNotificationWhenTheSettingIsOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The setting is turned off before lockWithUsage runs, so it is already off when the
        // screen-off and screen-on broadcasts arrive. A null from getNotification(8) shows nothing
        // was posted under that id.
        AppConfig.getInstance().setShowScreenlockUsage(false);
        lockWithUsage(app);
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(8));
    }

    /**
     * Needs a fresh application state per test. It throws whatever installApp or the sleeps throw.
     * It returns the manager so the caller can query it again.
     */
    private static WebDataManager lockWithUsage(Application app) throws Exception {
        // uid 10090 is the uid every recordNetworkTraffic call below charges, so the traffic
        // belongs to the app labelled "Night".
        FirewallDialogsTest.installApp("com.example.night", "Night", 10090);

        // On cellular an app uses 500 bytes; the screen goes off and the app uses 3000 + 300 bytes;
        // the screen comes on. Only the bytes of the screen-off period are listed.
        WebDataManager manager = WebDataManager.getInstance(app);
        // A connected mobile NetworkInfo is made the active network and announced with
        // CONNECTIVITY_ACTION, so the app treats cellular as the current network.
        NetworkInfo cell = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(cell);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // 400 + 100 = 500 bytes, recorded before the screen goes off.
        manager.recordNetworkTraffic(10090, cell, RoamingState.ROAMING_NO, 400, 100);
        // This query moves the 500 bytes into today's counters before the screen-off mark. The
        // short sleeps keep the steps apart in wall-clock time.
        manager.queryCounterSnapshot(TimeRange.todayRange(), null, null);
        Thread.sleep(5);
        // The shadowed mobile byte counter reads 1000 at screen off and 4300 at screen on. The
        // difference is 3300, which matches the bytes recorded between the two broadcasts.
        ShadowTrafficStats.setMobileRxBytes(1000);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(5);
        manager.recordNetworkTraffic(10090, cell, RoamingState.ROAMING_NO, 3000, 300);
        manager.queryCounterSnapshot(TimeRange.todayRange(), null, null);
        ShadowTrafficStats.setMobileRxBytes(4300);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(5);
        return manager;
    }
}
