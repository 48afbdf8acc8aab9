/*
 * Drives the blocked-apps tab and the sleep-mode settings screen through their views in one test,
 * and checks the app model and the sleep-mode manager after each click. Two apps are installed
 * first so the tab has rows. The row toggles are tried on A, the header toggle on both apps, and
 * then the settings screen saves a window whose description must reach the tab's card. The steps
 * share state: A's mobile block from its row toggle is still on when the header toggle runs, and
 * the tab stays attached so its card can be read after the settings screen closes.
 */
package com.opera.max.ui.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.opera.max.web.AppNode;
import com.opera.max.web.NetworkType2;
import com.opera.max.web.SleepModeManager;
import com.opera.max.web.TimeOfDay;
import com.trafficctr.miui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/** The network-management tab: per-app and all-app toggles, and the sleep-mode card and settings. */
@RunWith(RobolectricTestRunner.class)
public class FirewallTabTest {

    @Test
    public void togglesBlockAndSleepModeIsSet() throws Exception {
        AppNode a = FirewallDialogsTest.installApp("com.example.a", "A", 10070);
        AppNode b = FirewallDialogsTest.installApp("com.example.b", "B", 10080);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BlockedAppsFragment tab = new BlockedAppsFragment();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Runs the work the commit posted, so the list has rows before it is read.
        ShadowLooper.idleMainLooper();

        // A row per app; its mobile and Wi-Fi toggles block and unblock it.
        BlockedAppsListView list = (BlockedAppsListView) tab.getView().findViewById(R.id.blocked_apps_list);
        // The list carries a header view, so its adapter is a HeaderViewListAdapter; unwrapping it
        // makes index i count app rows only.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        View row = null;
        for (int i = 0; i < rows.getCount(); i++) {
            if (((AppNode) rows.getItem(i)).getUid() == a.getUid()) {
                row = rows.getView(i, null, list);
            }
        }
        // Fails here if no row carries A's uid, for example when the tab lists nothing.
        assertNotNull(row);
        assertEquals("A", ((TextView) row.findViewById(R.id.app_name)).getText().toString());
        // Each toggle bears the word of its network.
        for (String word : new String[] {host.getString(R.string.v2_toggle_mobile), "Wi-Fi"}) {
            ArrayList<View> found = new ArrayList<>();
            // FIND_VIEWS_WITH_TEXT matches any view whose text contains the word, ignoring case,
            // so several views may match; the last one found must carry the word exactly.
            row.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
            assertEquals(word, ((TextView) found.get(found.size() - 1)).getText().toString());
        }
        row.findViewById(R.id.app_enabled).performClick();
        row.findViewById(R.id.app_wifi_enabled).performClick();
        assertTrue(a.isBlocked(NetworkType2.MOBILE));
        assertTrue(a.isBlocked(NetworkType2.WIFI));
        // A second click on the same toggle undoes the first, while the mobile block stays on.
        row.findViewById(R.id.app_wifi_enabled).performClick();
        assertFalse(a.isBlocked(NetworkType2.WIFI));

        // The header's mobile toggle blocks all, then lets all through.
        View all = tab.getView().findViewById(R.id.drarino_blocked_apps_header_view).findViewById(R.id.app_enabled);
        // A is already blocked on mobile at this point. After two clicks on the header both A and
        // B end unblocked, so the second click also clears a block that A's row toggle set.
        all.performClick();
        assertTrue(b.isBlocked(NetworkType2.MOBILE));
        all.performClick();
        assertFalse(a.isBlocked(NetworkType2.MOBILE));
        assertFalse(b.isBlocked(NetworkType2.MOBILE));

        // Sleep mode: the settings save a window and a rule; the card shows them.
        SleepModeSettingsActivity settings = Robolectric.buildActivity(SleepModeSettingsActivity.class).setup().get();
        TimePicker from = (TimePicker) settings.findViewById(R.id.startTimePicker);
        from.setHour(22);
        from.setMinute(30);
        settings.onBackPressed(); // a change: leaving asks first
        ShadowLooper.idleMainLooper();
        // The confirmation is looked up by the tag the settings screen gives its dialog, after
        // idling has let the fragment transaction run.
        assertNotNull(settings.getFragmentManager().findFragmentByTag("SleepModeSettingsDialog"));
        ((RadioButton) settings.findViewById(R.id.followLast)).setChecked(true);
        // With the follow-last rule chosen, the action saves the 22:30 start, leaves deny-all off,
        // turns sleep mode on and finishes the screen, as the next four asserts check.
        settings.findViewById(R.id.action).performClick();
        SleepModeManager sleep = SleepModeManager.getInstance();
        assertEquals(new TimeOfDay(22, 30), sleep.getStartTime());
        assertFalse(sleep.isDenyAll());
        assertTrue(sleep.isEnabled());
        assertTrue(settings.isFinishing());
        // Idling delivers the change to the still-attached tab, so its card text can be compared
        // with the manager's own description.
        ShadowLooper.idleMainLooper();
        assertEquals(sleep.getScheduleDescription(),
                ((TextView) tab.getView().findViewById(R.id.time)).getText().toString());
    }
}
