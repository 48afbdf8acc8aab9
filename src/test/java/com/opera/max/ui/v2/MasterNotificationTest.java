package com.opera.max.ui.v2;

import static com.opera.max.ui.v2.RankingDetailsChartTest.ALPHA;
import static com.opera.max.ui.v2.RankingDetailsChartTest.ZULU;
import static com.opera.max.ui.v2.RankingDetailsChartTest.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.opera.max.BoostUIService;
import com.opera.max.util.ByteSizeFormatter;
import com.trafficctr.miui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J37: the ongoing master notification tells this month's traffic and what compression saved of it. */
@RunWith(RobolectricTestRunner.class)
public class MasterNotificationTest {
    @Test
    public void showsTheMonthsTrafficAndWhatWasSaved() throws Exception {
        new RankingDetailsChartTest().start();
        com.opera.max.AppSettings.getInstance().setFlag("RUN_SILENTLY", false); // the main screen ends the silent run
        Robolectric.buildService(BoostUIService.class).create();
        RankingDetailsChartTest.settle();

        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        View shownViews = shadowOf(notifications).getNotification(5).contentView.apply(app, new FrameLayout(app));
        long used = RankingDetailsChartTest.used(ALPHA, ZULU);
        String saved = app.getString(R.string.v2_master_notification_savings_stats_saved,
                shown(ByteSizeFormatter.formatAdaptive(RankingDetailsChartTest.saved(ALPHA, ZULU), used)));
        assertEquals(app.getString(R.string.v2_master_notification_savings_stats, shown(ByteSizeFormatter.format(used)), saved),
                RankingDetailsChartTest.text(shownViews, R.id.v2_master_notification_savings_stats));
    }
}
