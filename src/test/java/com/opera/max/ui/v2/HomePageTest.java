/*
 * Builds a day of traffic for two apps, attaches the daily page, and checks what its timeline,
 * header and trend chart show against sums computed from the same usage arrays. The usage comes
 * from RankingDetailsChartTest: its start method installs Alpha and Zulu and reports ALPHA and
 * ZULU. This test then reports two more rows, so every expected total covers all four rows. The
 * page's day is changed through the trend chart and back through the header. The test ends by
 * opening an app's details from a timeline row and reading the intent that was started.
 */
package com.opera.max.ui.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.opera.max.ui.drarino.chart.HorizontalListView;
import com.opera.max.ui.v2.timeline.BaseTimelineView;
import com.opera.max.util.ByteSizeFormatter;
import com.opera.max.util.TimeRange;
import com.opera.max.vpn.EngineReports;
import com.opera.max.web.WebDataManager;
import com.trafficctr.miui.R;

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
import java.util.concurrent.TimeUnit;

/** The home page: the day's timeline of apps, the month in its header, the day pickers, an app's details. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    @Test
    public void homePageShowsTheDayAndOpensAnApp() throws Exception {
        RankingDetailsChartTest apps = new RankingDetailsChartTest();
        // Called by hand because that class's @Before setup does not run for this class's tests.
        apps.start();
        WebDataManager manager = WebDataManager.getInstance(RuntimeEnvironment.getApplication());
        // Zulu uses more; Alpha is used last, so it heads the day.
        long[] zulu = {10080, 400000, 400000, 40000};
        long[] alpha = {10070, 200000, 1200000, 20000};
        // Settling and sleeping 5 ms before each report gives it a later time than the one before,
        // so Alpha, reported last, is the newest app of the day.
        RankingDetailsChartTest.settle();
        Thread.sleep(5);
        EngineReports.report(zulu);
        RankingDetailsChartTest.settle();
        Thread.sleep(5);
        EngineReports.report(alpha);
        manager.refresh();
        // Sums over all four rows: used is 1330000 + 440000 + 220000 = 1990000 bytes, and saved is
        // 2100000 + 0 + 0 + 1000000 = 3100000 bytes.
        long used = RankingDetailsChartTest.used(RankingDetailsChartTest.ALPHA, RankingDetailsChartTest.ZULU, zulu, alpha);
        long saved = RankingDetailsChartTest.saved(RankingDetailsChartTest.ALPHA, RankingDetailsChartTest.ZULU, zulu, alpha);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DailyFragment home = new DailyFragment();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        RankingDetailsChartTest.settle();
        // Idling with a 2 second window also runs the page's delayed posts, not only the ones due
        // now.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        BaseTimelineView timeline = (BaseTimelineView) home.getView().findViewById(R.id.v2_card_mixed_timeline);
        // Latest first: Alpha leads although Zulu used more.
        assertEquals(Arrays.asList(apps.alpha.getUid(), apps.zulu.getUid()), uids(timeline));
        // The header shows what compression saved this month, today and in all.
        String[] month = ByteSizeFormatter.format(saved).split(" ");
        // The formatted size is split at its space because the number and the unit sit in separate
        // views.
        assertEquals(month[0], RankingDetailsChartTest.text(home.getView(), R.id.month_data_free));
        assertEquals(month[1], RankingDetailsChartTest.text(home.getView(), R.id.size1_unit));
        // The message takes the saved size twice, then the megabytes to one decimal: 3100000 /
        // 1048576 is about 2.96, which shows as "3.0".
        assertEquals(host.getString(R.string.home_header_bottom_message, ByteSizeFormatter.format(saved),
                ByteSizeFormatter.format(saved), String.format("%.1f", saved / 1048576f)),
                RankingDetailsChartTest.text(home.getView(), R.id.bottom_message));
        // The day's card: the apps' traffic and what was saved.
        View day = timeline.getExpandableListAdapter().getGroupView(0, true, null, timeline);
        RankingDetailsChartTest.settle();
        RankingDetailsChartTest.assertUsageCard(day, used, saved);

        // The first day of last month, picked on the trend chart's day bars; then back to today from the header.
        TextView trend = (TextView) home.getView().findViewById(R.id.trend_chart);
        assertEquals(host.getString(R.string.v2_trend_chart), trend.getText().toString());
        trend.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        View chart = host.getFragmentManager().findFragmentByTag("TrafficFlowChartFragment").getView();
        assertEquals(home.getView().getHeight(), chart.getBottom()); // it lies over the whole page
        HorizontalListView lastMonth = (HorizontalListView) home.getView().findViewById(R.id.chart_list);
        // Position 0 on the chart's day bars is the first day of last month, as the range check
        // below confirms against a calendar moved back one month and set to day 1.
        lastMonth.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Calendar picked = Calendar.getInstance();
        picked.add(Calendar.MONTH, -1);
        picked.set(Calendar.DAY_OF_MONTH, 1);
        assertTrue(timeline.getGroupRange(0).isSameRange(TimeRange.dayRange(picked.getTimeInMillis())));
        home.getView().findViewById(R.id.header1_click_area).performClick();
        RankingDetailsChartTest.settle();
        // After the header tap, group 0 again holds a range that includes the present moment.
        assertTrue(timeline.getGroupRange(0).containsNow());

        // Tapping an app row (the first, after the connection row) opens its details.
        timeline.getExpandableListAdapter().getChildView(0, 1, false, null, timeline).performClick();
        // The tap only records an intent, so the details screen is built from it by hand, and its
        // title must be Alpha's name.
        Intent details = shadowOf(host).getNextStartedActivity();
        AppDetailsActivity screen = Robolectric.buildActivity(AppDetailsActivity.class, details).setup().get();
        assertEquals("Alpha", screen.getActionBar().getTitle().toString());
    }

    /**
     * Lists the uids of the app rows of group 0 in their order and skips children of any other
     * type. The timeline's AppNode is named in full because it is a different type from
     * com.opera.max.web.AppNode.
     */
    static List<Integer> uids(BaseTimelineView timeline) {
        List<Integer> uids = new ArrayList<Integer>();
        ExpandableListAdapter rows = timeline.getExpandableListAdapter();
        for (int i = 0; i < rows.getChildrenCount(0); i++) {
            Object row = rows.getChild(0, i);
            if (row instanceof com.opera.max.ui.v2.timeline.AppNode) {
                uids.add(((com.opera.max.ui.v2.timeline.AppNode) row).getUid());
            }
        }
        return uids;
    }
}
