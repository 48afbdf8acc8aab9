/*
 * Starts the main activity under Robolectric and checks its pages, tabs, menu, exit dialog and a
 * screen opened from an intent extra. It then checks the master notification built by the boost
 * service, and the VPN consent step of the savings switch. Activities the code starts are not run;
 * each check reads the next recorded intent from the application shadow, which is why the start
 * helper empties that queue first. The notification test borrows RankingDetailsChartTest's setup
 * for its traffic, so its expected figures come from the same arrays.
 */
package com.opera.max.ui.v2;

import static com.opera.max.ui.v2.RankingDetailsChartTest.ALPHA;
import static com.opera.max.ui.v2.RankingDetailsChartTest.ZULU;
import static com.opera.max.ui.v2.RankingDetailsChartTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.opera.max.BoostUIService;
import com.opera.max.util.ByteSizeFormatter;
import com.opera.max.ui.drarino.DrarinoAboutActivity;
import com.opera.max.ui.drarino.DrarinoConfirmDialogFragment;
import com.opera.max.ui.drarino.DrarinoFAQActivity;
import com.opera.max.ui.drarino.DrarinoScreenLockUsageActivty;
import com.opera.max.ui.drarino.DrarinoSettingsActivity;
import com.opera.max.util.EventBusHelper;
import com.trafficctr.miui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVpnService;

/**
 * The main screen: its pages and tabs, its menu, the savings switch, a notification's card and the
 * master notification.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the activity, posts PagerDrawnEvent on the event bus and idles the main looper so the
     * work it triggers runs. It then takes every intent already recorded as started, so the next
     * getNextStartedActivity in a test returns only what that test causes and not a screen the
     * activity opened while starting.
     */
    private MainActivity start(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        EventBusHelper.post(new PagerDrawnEvent());
        shadowOf(Looper.getMainLooper()).idle();
        // The body is empty because the call itself removes one intent on each pass, until none
        // remain.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        return main;
    }

    @Test
    public void pagesGetTabsAndMenuItemsOpenTheirScreens() {
        MainActivity main = start(new Intent(app, MainActivity.class));
        // Daily, blocked apps, monthly, and the SMS query page that the manifest's ENABLE_TRAFFIC_QUERY turns on.
        assertEquals(4, main.pageAdapter.getCount());
        assertEquals(View.VISIBLE, main.pageTabs.getVisibility());
        assertEquals(4, main.pageTabs.tabsContainer.getChildCount());

        int[] items = {R.id.drarino_menu_item_settings, R.id.drarino_menu_item_about, R.id.drarino_menu_item_faq,
                R.id.drarino_menu_item_exception_report};
        Class[] screens = {DrarinoSettingsActivity.class, DrarinoAboutActivity.class, DrarinoFAQActivity.class,
                ExceptionReportActivity.class};
        // Each menu item must be handled, so clickMenuItem returns true, and it must start the
        // screen at the same index in the screens array.
        for (int i = 0; i < items.length; i++) {
            assertTrue(shadowOf(main).clickMenuItem(items[i]));
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }

        // Called with a null menu item; after idling, the confirmation dialog is found under the
        // tag "dialog".
        new ExitMenuClickListener(main).onMenuItemClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        DrarinoConfirmDialogFragment exit = (DrarinoConfirmDialogFragment) main.getFragmentManager().findFragmentByTag("dialog");
        exit.getDialog().findViewById(R.id.drarino_dialog_button_cancel).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void notificationCardOpensItsScreen() {
        // The extra names the screen-lock card, and the activity answers it by starting the
        // screen-lock usage screen, which is read as the next started activity.
        Intent intent = new Intent(app, MainActivity.class).putExtra("EXTRA_SHOW_FRAGMENT", "ScreenLock");
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        assertEquals(DrarinoScreenLockUsageActivty.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void masterNotificationTellsTheMonthAndOffersToTurnSavingsOn() throws Exception {
        new RankingDetailsChartTest().start();
        start(new Intent(app, MainActivity.class));
        // Starting main starts BoostUIService. Robolectric records started services without
        // running them, so the test creates the service from the same intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BoostUIService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(BoostUIService.class, started).create();
        RankingDetailsChartTest.settle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification with id 5 is inflated from its RemoteViews content, so its texts can be
        // read like views.
        View note = shadowOf(notifications).getNotification(5).contentView.apply(app, null);
        // This month's traffic and what compression saved of it.
        long used = RankingDetailsChartTest.used(ALPHA, ZULU);
        String saved = app.getString(R.string.v2_master_notification_savings_stats_saved,
                shown(ByteSizeFormatter.formatAdaptive(RankingDetailsChartTest.saved(ALPHA, ZULU), used)));
        assertEquals(app.getString(R.string.v2_master_notification_savings_stats, shown(ByteSizeFormatter.format(used)), saved),
                RankingDetailsChartTest.text(note, R.id.v2_master_notification_savings_stats));
        // Savings are off at first: the notification's button says it turns them on.
        TextView button = (TextView) note.findViewById(R.id.v2_master_notification_btn);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(app.getString(R.string.v2_savings_off_button_enable), button.getText().toString());
    }

    @Test
    public void savingsSwitchAsksForVpnConsent() {
        // Direct mode is turned on so that checking the switch goes through VPN preparation.
        AppSettings.getInstance(app).setEnabled(SettingKey.VPN_DIRECT_MODE, true);
        // A non-null prepare result means consent has not yet been given, so the app must start
        // its approval screen, which the last assert checks.
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.CONSENT"));
        View item = LayoutInflater.from(app).inflate(R.layout.v2_menu_item_savings, null);
        SavingsOnOffButton savings = (SavingsOnOffButton) item.findViewById(R.id.v2_switch_savings);
        savings.setChecked(true);
        // Idling lets the switch's posted work run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VpnApprovalActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
