/*
 * Holds the shared traffic setup and helpers for these UI tests, and tests the monthly ranking
 * card, the app details card and screen, and the usage chart. start installs Alpha and Zulu,
 * reports one usage row for each and refreshes the data manager. Other test classes call start
 * directly and reuse the ALPHA and ZULU arrays with used and saved to compute expected figures.
 * Views fill from queries whose results reach the main looper, so settle runs before views are
 * read. text and shown turn a view's text and a formatted size into the forms that are compared.
 */
package com.opera.max.ui.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.opera.max.ui.drarino.SortOrder;
import com.opera.max.ui.drarino.chart.DateSelectListener;
import com.opera.max.ui.drarino.chart.HorizontalListView;
import com.opera.max.ui.drarino.chart.UsageChart;
import com.opera.max.util.ByteSizeFormatter;
import com.opera.max.vpn.EngineReports;
import com.opera.max.web.AppNode;
import com.opera.max.web.AppTrafficItem;
import com.opera.max.web.NetworkType2;
import com.opera.max.web.WebDataManager;
import com.trafficctr.miui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The monthly ranking with its sort menu, the per-app details screen, and the trend chart. */
@RunWith(RobolectricTestRunner.class)
public class RankingDetailsChartTest {
    /**
     * Set by start; HomePageTest reads them after calling start on its own instance.
     */
    AppNode alpha;
    AppNode zulu;

    /**
     * Runs before each test here; other classes call it by hand, and must do so before they report
     * more usage.
     */
    @Before
    public void start() throws Exception {
        // The patterns the application sets at start.
        com.opera.max.util.DateFormats.formatTime = "EEEE";
        com.opera.max.util.DateFormats.formatMonth = "MM";
        com.opera.max.util.DateFormats.formatMonthDay = "MMdd";
        com.opera.max.util.DateFormats.formatYearMonth = "yyyyMM";
        com.opera.max.util.DateFormats.formatDay = "dd";
        com.opera.max.util.DateFormats.formatYear = "yyyy";
        com.opera.max.util.DateFormats.formatDate = "dd   EEEE";
        com.opera.max.util.DateFormats.formatDateTime = "yyyyMMdd HH:mm:ss";
        alpha = FirewallDialogsTest.installApp("com.example.alpha", "Alpha", 10070);
        zulu = FirewallDialogsTest.installApp("com.example.zulu", "Zulu", 10080);
        // Both rows are reported, and refresh follows so that views querying the manager later see
        // them.
        EngineReports.report(ALPHA, ZULU);
        WebDataManager.getInstance(RuntimeEnvironment.getApplication()).refresh();
    }

    /** Uid, bytes received, their original size and bytes sent: Alpha's were compressed, Zulu's not. */
    static final long[] ALPHA = {10070, 300000, 2400000, 40000};
    static final long[] ZULU = {10080, 900000, 900000, 90000};

    /**
     * Used traffic is bytes received plus bytes sent, summed over the rows: ALPHA gives 300000 +
     * 40000 = 340000, ZULU gives 900000 + 90000 = 990000, and both together give 1330000.
     */
    static long used(long[]... usages) {
        long used = 0;
        for (long[] usage : usages) {
            used += usage[1] + usage[3];
        }
        return used;
    }

    /**
     * Saved traffic is the original size minus bytes received: ALPHA saves 2400000 - 300000 =
     * 2100000 and ZULU saves 900000 - 900000 = 0, so a row that was not compressed adds nothing.
     */
    static long saved(long[]... usages) {
        long saved = 0;
        for (long[] usage : usages) {
            saved += usage[2] - usage[1];
        }
        return saved;
    }

    /** A byte count as a row or card shows it, its unit against the number. */
    static String shown(String formatted) {
        // Drops every space, so a formatted value such as "1.2 MB" is compared as "1.2MB".
        return formatted.replace(" ", "");
    }

    @Test
    public void rankingSortsByEachMenuChoice() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MonthlyTabFragment tab = new MonthlyTabFragment();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ShadowLooper.idleMainLooper();
        // The card is found in the tab's layout, and the menu listener is built on it by hand
        // instead of opening the sort menu.
        AppsUsageCard card = (AppsUsageCard) tab.getView().findViewById(R.id.v2_card_apps_usage);
        AppsUsageMenuListener menu = new AppsUsageMenuListener(card);

        menu.onSortOrderSelected(SortOrder.SORT_BY_USED);
        // By used traffic Zulu comes first, with 990000 bytes against Alpha's 340000.
        assertEquals(Arrays.asList(zulu.getUid(), alpha.getUid()), uids(card));
        // Each row: the traffic used, and what compression saved where it saved anything.
        assertEquals(shown(ByteSizeFormatter.format(used(ZULU))) + " 已用", details(card, zulu));
        // Zulu saved 0 bytes, so its line above has no saved part; Alpha's line adds 2100000 bytes
        // saved, formatted against its 340000 used.
        assertEquals(shown(ByteSizeFormatter.format(used(ALPHA))) + " 已用 / "
                + shown(ByteSizeFormatter.formatAdaptive(saved(ALPHA), used(ALPHA))) + " 节省", details(card, alpha));
        assertEquals(host.getString(R.string.v2_card_apps_usage_sort_mode_by_used), card.sortModeText.getText().toString());
        menu.onSortOrderSelected(SortOrder.SORT_BY_NAME);
        // By name, Alpha sorts before Zulu.
        assertEquals(Arrays.asList(alpha.getUid(), zulu.getUid()), uids(card));

        // The month picker's list counts each month's traffic while it is shown.
        tab.monthPicker.performClick();
        // Opening the picker fills its adapter. The list must not be empty, so the loop below
        // cannot pass with no items, and every item must be highlighted.
        assertFalse(tab.monthPicker.adapter.items.isEmpty());
        for (Object month : tab.monthPicker.adapter.items) {
            assertTrue(((PickerItem) month).highlighted);
        }
    }

    @Test
    public void detailsShowTheAppAndBlockItOnMobile() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppDetailsCard2 details = (AppDetailsCard2) LayoutInflater.from(host).inflate(R.layout.v2_card_app_details2, null);
        // Set up the way a card on screen is: the app, today's span with no second argument, then
        // the SHOW event, after which settle lets its query land.
        details.setAppId(alpha.getUid());
        details.setSpan(com.opera.max.util.TimeRange.todayRange(), null);
        details.onLifecycleEvent(LifecycleEvent.SHOW);
        settle();
        assertUsageCard(details, used(ALPHA), saved(ALPHA));
        assertFalse(alpha.isBlocked(NetworkType2.MOBILE));
        // A tap on the daily blocking layout blocks Alpha on mobile, which was open before the
        // tap.
        details.findViewById(R.id.v2_app_daily_blocking_layout).performClick();
        assertTrue(alpha.isBlocked(NetworkType2.MOBILE));

        // launch only records the intent; the screen is built from it, and it must be titled with
        // the app's name and show two pages.
        AppDetailsActivity.launch(host, alpha.getUid(), System.currentTimeMillis(), true, com.opera.max.util.AppDetailsTrigger.TRAFFIC_RANKING);
        AppDetailsActivity screen = Robolectric.buildActivity(AppDetailsActivity.class,
                org.robolectric.Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("Alpha", screen.getActionBar().getTitle().toString());
        assertEquals(2, ((android.support.v4.view.ViewPager) screen.findViewById(R.id.v2_view_pager)).getAdapter().getCount());
    }

    @Test
    public void chartHasADayBarAndReportsThePickedDay() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The chart is built outside any fragment and inflated into a bare FrameLayout, with a
        // listener that collects each picked day.
        UsageChart chart = UsageChart.create(0);
        chart.inflate(host, LayoutInflater.from(host), new FrameLayout(host));
        final List<Calendar> picked = new ArrayList<Calendar>();
        chart.setDataListener(new DateSelectListener() {
            public void onDateSelected(Calendar calendar) {
                picked.add(calendar);
            }
        });
        chart.requestData();
        settle();
        HorizontalListView bars = (HorizontalListView) chart.getView().findViewById(R.id.chart_list);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // The bars cover at least every day of the month so far, so the index for today exists.
        assertTrue(bars.getAdapter().getCount() >= today);
        // Both rows were reported during this test, so the chart's total equals used(ALPHA, ZULU)
        // = 1330000 bytes.
        assertEquals(used(ALPHA, ZULU), chart.getTotalBytes());
        // Bars are counted from zero: on the 15th, index 14 is clicked and the picked calendar
        // must show day 15.
        bars.performItemClick(null, today - 1, today - 1);
        assertEquals(today, picked.get(0).get(Calendar.DAY_OF_MONTH));
        chart.release();
    }

    /** Lets the data manager's queued queries finish and their results reach the main thread. */
    static void settle() {
        // The snapshot this call returns is not used.
        WebDataManager.getInstance(RuntimeEnvironment.getApplication()).queryCounterSnapshot(
                com.opera.max.util.TimeRange.todayRange(), null, null);
        ShadowLooper.idleMainLooper();
    }

    /** A data-usage card: the traffic used, what was saved, their sum struck through, and the saved megabytes. */
    static void assertUsageCard(View parent, long used, long saved) {
        // Expects the used size in full, the saved size formatted against the used size, the total
        // as the sum of those two texts, and the saved megabytes to one decimal: 2100000 / 1048576
        // is about 2.003, which shows as "2.0".
        View card = parent.findViewById(R.id.v2_card_data_usage);
        String usedText = ByteSizeFormatter.format(used);
        String savedText = ByteSizeFormatter.formatAdaptive(saved, used);
        assertEquals(shown(usedText), text(card, R.id.v2_card_data_usage_size_used));
        assertEquals(shown(savedText), text(card, R.id.v2_card_data_usage_size_free));
        assertEquals(shown(ByteSizeFormatter.sumSizes(usedText, savedText)), text(card, R.id.v2_card_data_usage_size_total));
        assertEquals(card.getContext().getString(R.string.drarino_data_usage_card_saved_money,
                String.format("%.1f", saved / 1048576f)), text(card, R.id.v2_card_data_usage_size_free_label));
    }

    /**
     * Reads a TextView by id; the cast throws if the view with that id is not a TextView.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The details line of the app's row in the ranking. */
    static String details(AppsUsageCard card, AppNode app) {
        // Rows that are not AppTrafficItem are skipped. When no row has the app's uid the method
        // returns null, and the comparison that uses it then fails.
        ListAdapter rows = card.appsList.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof AppTrafficItem && ((AppTrafficItem) rows.getItem(i)).getUid() == app.getUid()) {
                return text(rows.getView(i, null, card.appsList), R.id.v2_card_apps_usage_item_details);
            }
        }
        return null;
    }

    static List<Integer> uids(AppsUsageCard card) {
        // Settles first, so a sort just chosen has reached the adapter before the rows are read.
        settle();
        List<Integer> uids = new ArrayList<Integer>();
        ListAdapter rows = card.appsList.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            Object row = rows.getItem(i);
            // Only rows with a positive uid count, so entries with a uid of zero or below stay out
            // of the order that is compared.
            if (row instanceof AppTrafficItem && ((AppTrafficItem) row).getUid() > 0) {
                uids.add(((AppTrafficItem) row).getUid());
            }
        }
        return uids;
    }
}
