/*
 * A screen about traffic used while the screen was locked. It shows a summary with the stored
 * screen-lock byte count in red, a switch that mirrors the VPN saving state, and a timeline of
 * screen-lock periods built from an item-list query. The VPN state listener is registered in
 * onResume and removed in onPause, so the switch is refreshed only while the screen is in front.
 * Lifecycle events are passed on to the timeline view as SHOW, HIDE and REMOVE.
 */
package com.opera.max.ui.drarino;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.opera.max.config.AppConfig;
import com.opera.max.ui.v2.AppSettings;
import com.opera.max.ui.v2.BackNavActivity;
import com.opera.max.ui.v2.LifecycleEvent;
import com.opera.max.ui.v2.SettingKey;
import com.opera.max.util.ByteSizeFormatter;
import com.opera.max.util.TimeRange;
import com.opera.max.web.ItemListCache;
import com.opera.max.web.TrafficCounters;
import com.opera.max.web.VpnHelper;
import com.opera.max.web.VpnStateListener;
import com.opera.max.web.VpnStateManager;
import com.opera.max.web.WebDataManager;
import com.trafficctr.miui.R;

import java.util.ArrayList;
import java.util.List;

import org.jraf.android.backport.switchwidget.Switch;

public class DrarinoScreenLockUsageActivty extends BackNavActivity {
    private DrarinoTimeLineScreenlock timeline;

    private Switch enableSwitch;

    private List screenlockStates = new ArrayList<TrafficCounters>();

    private ItemListCache usageQuery;

    /**
     * The switch is checked only when the VPN is started and neither the user's avoid-VPN choice
     * nor VPN_DIRECT_MODE is set. When the VPN is off the switch is unchecked and its enabled
     * state is left as it was.
     */
    final void refreshSwitch() {
        boolean vpnOn = VpnStateManager.getInstance(getApplicationContext()).isStarted();
        if (vpnOn) {
            boolean forbiddenByUser = VpnHelper.isAvoidVpn(getApplicationContext());
            AppSettings.getInstance(getApplicationContext())
                    .isEnabled(SettingKey.PERIODIC_GEOIP_CHECK_ENABLED);
            boolean forbiddenByServer = AppSettings.getInstance(getApplicationContext())
                    .isEnabled(SettingKey.VPN_DIRECT_MODE);
            enableSwitch.setEnabled(true);
            if (!forbiddenByServer && !forbiddenByUser) {
                enableSwitch.setChecked(true);
            } else {
                enableSwitch.setChecked(false);
            }
        } else {
            enableSwitch.setChecked(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.drarino_activity_screenlock);

        enableSwitch = (Switch)findViewById(R.id.screenlock_enable_saving);
        // Both click listeners are built with this activity so they can call back into it.
        enableSwitch.setOnCheckedChangeListener(new ScreenLockCheckListener(this));

        findViewById(R.id.screenlock_goto_blocked_apps).setOnClickListener(new SleepModeCardListener(this));

        long usageBytes = AppConfig.getInstance().getScreenlockUsage();
        String usageValString = ByteSizeFormatter.format(usageBytes);
        String usageString = getResources().getString(R.string.drarino_screenlock_usage_sumary,
                usageValString);
        SpannableString ss = new SpannableString(usageString);

        // The first occurrence of the formatted value in the localised sentence is coloured red.
        int idx = usageString.indexOf(usageValString);
        ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.red));
        ss.setSpan(fcs, idx, idx + usageValString.length(), 0);

        TextView summary = (TextView)findViewById(R.id.drarino_text_screenlock_usage_sumary);
        summary.setText(ss);

        // The window starts two days before the start of today and runs until now. For example, at
        // noon it covers two days plus twelve hours.
        long todayStart = TimeRange.addDays(TimeRange.startOfToday(), -2);
        long range = TimeRange.now() - todayStart;
        TimeRange timeRange = new TimeRange(todayStart, range);

        usageQuery = WebDataManager.getInstance(getApplicationContext()).queryItemList(
                timeRange);
        // Fills screenlockStates with the items the query exports.
        usageQuery.exportItems(screenlockStates);

        if (!screenlockStates.isEmpty()) {
            timeline = (DrarinoTimeLineScreenlock)findViewById(R.id.drarino_timeline_screenlock);
            if (screenlockStates.size() > 0) {
                // The first exported item's screen-off and screen-on times bound the span given to
                // the timeline.
                TrafficCounters todayItem = (TrafficCounters)screenlockStates.get(0);
                long start = todayItem.rx;
                // The timeline span runs from the item's rx value to its tx value.
                long duration = todayItem.tx - todayItem.rx;
                TimeRange today = new TimeRange(start, duration);
                timeline.setScreenlockStates(screenlockStates);
                timeline.setTimeSpan(today);
            }
            // The first group is expanded, and only when at least one item exists.
            timeline.expandGroup(0);
        }
    }

    private void dispatchState(LifecycleEvent event) {
        // Looks up the same view id as the timeline, as a TimelineListView, to pass on lifecycle
        // events.
        TimelineListView list = (TimelineListView)findViewById(R.id.drarino_timeline_screenlock);
        assert list != null;
        if (list != null) {
            list.onLifecycleEvent(event);
        }
    }

    private final VpnStateListener vpnStateListener = new ScreenLockListener(
            this);

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with removeListener in onPause.
        VpnStateManager.getInstance(getApplicationContext()).addListener(vpnStateListener);
        dispatchState(LifecycleEvent.SHOW);
        refreshSwitch();
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchState(LifecycleEvent.HIDE);
        VpnStateManager.getInstance(getApplicationContext()).removeListener(vpnStateListener);
    }

    @Override
    public void onDestroy() {
        // The timeline gets REMOVE before the activity's own teardown runs.
        dispatchState(LifecycleEvent.REMOVE);
        super.onDestroy();
    }
}
