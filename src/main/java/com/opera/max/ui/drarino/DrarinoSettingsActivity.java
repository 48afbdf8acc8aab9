/*
 * A settings screen whose switches and entry rows read from and write to two settings stores:
 * com.opera.max.AppSettings as an Observable and ui.v2 AppSettings through a listener.
 * refreshSwitches pulls every state from those stores and the sleep-mode and tun-mode sources;
 * onCreate runs it, and both observers call it again on change. onCheckedChanged writes a change
 * back. For the notification, no-saving, all-usage and avoid-VPN switches it writes only when the
 * value differs, so setChecked calls from a refresh that match storage cause no writes or
 * statistics reports. Everything registered in onCreate is unregistered in onDestroy, and
 * directed-app change events recount the directed apps shown.
 */
package com.opera.max.ui.drarino;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.opera.max.Priority;
import com.opera.max.VpnMode;
import com.opera.max.config.AppConfig;
import com.opera.max.ui.v2.AppSettings;
import com.opera.max.ui.v2.BackNavActivity;
import com.opera.max.ui.v2.SettingKey;
import com.opera.max.ui.v2.SettingsListener;
import com.opera.max.ui.v2.SleepModeSettingsActivity;
import com.opera.max.util.DeviceUtils;
import com.opera.max.util.EventBusHelper;
import com.opera.max.util.StatisticsReporter;
import com.opera.max.vpn.TunManager;
import com.opera.max.web.ApplicationManager;
import com.opera.max.web.ApplicationObserver;
import com.opera.max.web.DirectedAppsChangedEvent;
import com.opera.max.web.DirectedAppsSettings;
import com.opera.max.web.SleepModeManager;
import com.trafficctr.miui.R;

import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import org.jraf.android.backport.switchwidget.Switch;

public class DrarinoSettingsActivity extends BackNavActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, Observer {
    private Switch notificationSwitch;

    private Switch noSavingAppSwitch;

    private Switch allUsageSwitch;

    private Switch sleepModeSwitch;

    private TextView compressLevelText;

    private TextView sleepModeTimeText;

    private Switch screenlockUsageSwitch;

    private Switch avoidVpnSwitch;

    private View avoidVpnView;

    private TextView directedAppsCountText;

    /**
     * Started in onCreate and stopped in onDestroy; it is built with this activity for both
     * arguments.
     */
    private ApplicationObserver vpnMonitor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drarino_activity_settings);

        notificationSwitch = (Switch)findViewById(R.id.settings_show_notification_switch);
        notificationSwitch.setOnCheckedChangeListener(this);

        noSavingAppSwitch = (Switch)findViewById(R.id.settings_show_no_saving_app_switch);
        noSavingAppSwitch.setOnCheckedChangeListener(this);

        allUsageSwitch = (Switch)findViewById(R.id.settings_show_all_usage_switch);
        allUsageSwitch.setOnCheckedChangeListener(this);

        compressLevelText = (TextView)findViewById(R.id.drarino_compress_level);
        findViewById(R.id.drarino_compress_level_activity_entrance).setOnClickListener(this);

        sleepModeSwitch = (Switch)findViewById(R.id.settings_sleep_mode_enable_notification);
        sleepModeSwitch.setOnCheckedChangeListener(this);
        findViewById(R.id.drarino_sleep_mode_settings_activity_entrance)
                .setOnClickListener(this);
        sleepModeTimeText = (TextView)findViewById(R.id.sleep_mode_time_span);

        screenlockUsageSwitch = (Switch)findViewById(R.id.settings_show_screenlock_usage_switch);
        screenlockUsageSwitch.setOnCheckedChangeListener(this);
        findViewById(R.id.drarino_settings_screenlock_usage).setOnClickListener(this);

        findViewById(R.id.drarino_directed_apps_activity_entrance).setOnClickListener(this);

        avoidVpnView = findViewById(R.id.settings_avoid_vpn);
        avoidVpnSwitch = (Switch)findViewById(R.id.settings_avoid_vpn_switch);
        avoidVpnSwitch.setOnCheckedChangeListener(this);

        directedAppsCountText = (TextView)findViewById(R.id.drarino_directed_apps_count);
        updateDirectedAppsCount();

        // Runs after the switch listeners are attached, so any state change it makes goes through
        // onCheckedChanged.
        refreshSwitches();
        com.opera.max.AppSettings.getInstance().addObserver(this);
        AppSettings.getInstance().addListener(settingsListener);
        // Read once in onCreate. It sets the title text, title colour, enabled state and arrow
        // image of the screen-lock history row.
        boolean hasHistory = AppConfig.getInstance().hasScreenlockHistory();
        ((TextView)findViewById(R.id.drarino_settings_screenlock_usage_title))
                .setText(hasHistory ? R.string.drarino_settings_screenlock_usage_history
                        : R.string.drarino_settings_screenlock_usage_history_empty);
        ((TextView)findViewById(R.id.drarino_settings_screenlock_usage_title))
                .setTextColor(getResources().getColor(
                        hasHistory ? R.color.drarino_settings_title_color
                                : R.color.drarino_settings_title_grey_color));
        findViewById(R.id.drarino_settings_screenlock_usage).setEnabled(hasHistory);
        ((ImageView)findViewById(R.id.drarino_settings_screenlock_usage_arrow))
                .setImageResource(hasHistory ? R.drawable.v2_arrow_right
                        : R.drawable.v2_arrow_right_grey);

        vpnMonitor = new SettingsAppManagerListener(this, this);
        vpnMonitor.start();

        // Registration lets onEventMainThread receive DirectedAppsChangedEvent.
        EventBusHelper.register(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        refreshSwitches();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The avoid-VPN row's visibility is worked out again on every resume from this combined
        // condition.
        if (DeviceUtils.isRooted() && "tunman".equals("auto")
                && !DeviceUtils.isMiui(getApplicationContext())) {
            avoidVpnView.setVisibility(View.VISIBLE);
        } else {
            avoidVpnView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.settings_show_notification_switch) {
            // Each guarded branch compares with the stored value first, so echoes from a refresh
            // neither write nor report statistics.
            if (com.opera.max.AppSettings.getInstance().getFlag("show_notification") != isChecked) {
                com.opera.max.AppSettings.getInstance().setFlag("show_notification", isChecked);
                StatisticsReporter.reportNotificationIndicatorToggle(isChecked);
            }
        } else if (buttonView.getId() == R.id.settings_show_no_saving_app_switch) {
            if (AppSettings.getInstance().isEnabled(SettingKey.SHOW_NO_SAVING_APP) != isChecked) {
                AppSettings.getInstance().setEnabled(SettingKey.SHOW_NO_SAVING_APP, isChecked);
                StatisticsReporter.reportShowNoSavingAppIndicatorToggle(isChecked);
            }
        } else if (buttonView.getId() == R.id.settings_show_all_usage_switch) {
            if (AppSettings.getInstance().isEnabled(SettingKey.SHOW_ALL_USAGE) != isChecked) {
                AppSettings.getInstance().setEnabled(SettingKey.SHOW_ALL_USAGE, isChecked);
                StatisticsReporter.reportShowAllUsageIndicatorToggle(isChecked);
            }
        } else if (buttonView.getId() == R.id.settings_sleep_mode_enable_notification) {
            // The sleep-mode and screen-lock switches write their value with no comparison.
            SleepModeManager.getInstance().setNotificationEnabled(isChecked);
        } else if (buttonView.getId() == R.id.settings_show_screenlock_usage_switch) {
            AppConfig.getInstance().setShowScreenlockUsage(isChecked);
        } else if (buttonView.getId() == R.id.settings_avoid_vpn_switch) {
            VpnMode mode = com.opera.max.AppSettings.getInstance().getTunMode();
            // Checked maps to TUNMAN and unchecked to VPN; a stored AUTO differs from both, so
            // either switch state replaces it.
            VpnMode dstMode = isChecked ? VpnMode.TUNMAN : VpnMode.VPN;
            if (dstMode != mode) {
                com.opera.max.AppSettings.getInstance().setTunMode(dstMode);
                StatisticsReporter.reportVpnAvoidModeToggle(isChecked);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        com.opera.max.AppSettings.getInstance().deleteObserver(this);
        AppSettings.getInstance().removeListener(settingsListener);
        EventBusHelper.unregister(this);
        vpnMonitor.stop();
    }

    private final SettingsListener settingsListener = new SettingsFeatureListener(
            this);

    /**
     * Reads every displayed state from its source each time, so it can be called any number of
     * times.
     */
    private void refreshSwitches() {
        notificationSwitch.setChecked(com.opera.max.AppSettings.getInstance().isNotificationShown());
        noSavingAppSwitch.setChecked(AppSettings.getInstance().isEnabled(
                SettingKey.SHOW_NO_SAVING_APP));
        allUsageSwitch.setChecked(AppSettings.getInstance()
                .isEnabled(SettingKey.SHOW_ALL_USAGE));
        sleepModeSwitch.setChecked(SleepModeManager.getInstance().isNotificationEnabled());
        sleepModeTimeText.setText(SleepModeManager.getInstance().getScheduleDescription());
        String compressText = "";
        int level = com.opera.max.AppSettings.getInstance().getImageQualityValue();
        // Levels 1, 2 and 3 map to high, medium and low; any other level leaves the text empty.
        // For example, level 2 that was not set by the user is shown as the medium label inside
        // the default-format string.
        if (level <= Priority.values().length) {
            switch (level) {
                case 1:
                    compressText = getString(R.string.drarino_compress_level_high);
                    break;
                case 2:
                    compressText = getString(R.string.drarino_compress_level_medium);
                    break;
                case 3:
                    compressText = getString(R.string.drarino_compress_level_low);
                    break;
            }
        }
        if (com.opera.max.AppSettings.getInstance().isImageQualitySetByUser()) {
            compressLevelText.setText(compressText);
        } else {

            compressLevelText.setText(getString(R.string.drarino_compress_level_default,
                    compressText));
        }
        screenlockUsageSwitch.setChecked(com.opera.max.AppSettings.getInstance()
                .isScreenlockNotificationShown());
        // The refresh itself writes settings: AUTO becomes TUNMAN when tunman is available, so the
        // switch below then shows checked.
        if (com.opera.max.AppSettings.getInstance().getTunMode() == VpnMode.AUTO
                && TunManager.isTunmanAvailable()) {
            com.opera.max.AppSettings.getInstance().setTunMode(VpnMode.TUNMAN);
        }
        VpnMode current = com.opera.max.AppSettings.getInstance().getTunMode();
        avoidVpnSwitch.setChecked(current == VpnMode.TUNMAN);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.drarino_compress_level_activity_entrance:
            Intent mIntent = new Intent(DrarinoSettingsActivity.this,
                    DrarinoCompressLevelSettingActivity.class);
            startActivity(mIntent);
            // Only the compression entry uses the slide animation.
            overridePendingTransition(R.anim.slide_in_right_to_left,
                    R.anim.slide_out_right_to_left);
            break;
        case R.id.drarino_sleep_mode_settings_activity_entrance:
            StatisticsReporter.reportSleepModeSettingDisplayed();
            startActivity(new Intent(DrarinoSettingsActivity.this,
                    SleepModeSettingsActivity.class));
            break;
        case R.id.drarino_settings_screenlock_usage:
            startActivity(new Intent(this, DrarinoScreenLockUsageActivty.class));
            break;
        case R.id.drarino_directed_apps_activity_entrance:
            startActivity(new Intent(this, DirectedAppsActivity.class));
            break;
        }
    }

    /**
     * Delivered on the main thread by the event bus; the count is recomputed only when the event
     * reports a change.
     */
    public void onEventMainThread(DirectedAppsChangedEvent obj) {
        if (obj.changed) {
            updateDirectedAppsCount();
        }
    }

    /**
     * Counts the saved package names for which getApp(pkg, 4) returns non-null, so packages it
     * can't resolve are left out. For example, with three saved names of which one no longer
     * resolves, the text shows 2.
     */
    final void updateDirectedAppsCount() {
        TextView textView = directedAppsCountText;
        Resources res = getResources();
        int valid = 0;
        DirectedAppsSettings apps = DirectedAppsSettings.getInstance();
        Set packages = apps.saveSettings();
        ApplicationManager manager = ApplicationManager.getInstance(this);
        Iterator iterator = packages.iterator();
        while (iterator.hasNext()) {
            String pkg = (String)iterator.next();
            if (manager.getApp(pkg, 4) != null) {
                valid++;
            }
        }
        textView.setText(res.getString(R.string.settings_directed_apps_count, valid));
    }
}
