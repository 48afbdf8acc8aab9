/*
 * Keeps one ongoing notification, id 5, in step with the savings state for a Service. The
 * constructor registers listeners with settings, VPN state, IPv6, geo-IP checking and the event
 * bus, opens a this-month counter snapshot and draws a first layout. startMonitoring and the
 * main-thread event handlers call updateNotification, which picks the sleep-mode layout or a
 * NotificationState, writes icon, texts and visibilities into the NotificationViews holder, and
 * posts a Notification built from it when something changed and showing is allowed. update()
 * starts or stops the foreground notification when the show or silent-run setting changes; destroy
 * undoes the registrations and must be the last call.
 */
package com.opera.max.ui.v2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RemoteViews;

import com.opera.max.util.ByteSizeFormatter;
import com.opera.max.util.EventBusHelper;
import com.opera.max.util.StringUtils;
import com.opera.max.util.TimeRange;
import com.opera.max.web.AppChangeListener;
import com.opera.max.web.BackgroundUpdateEvent;
import com.opera.max.web.BoostNotificationManager;
import com.opera.max.web.CardType;
import com.opera.max.web.CounterSnapshot;
import com.opera.max.web.DataCallback;
import com.opera.max.web.GeoIpChecker;
import com.opera.max.web.GeoIpListener;
import com.opera.max.web.Ipv6Manager;
import com.opera.max.web.NetworkStateReceiver;
import com.opera.max.web.NotificationAction;
import com.opera.max.web.NotificationUpdateEvent;
import com.opera.max.web.SavingsUpdateEvent;
import com.opera.max.web.ServiceUpdateEvent;
import com.opera.max.web.SleepModeEvent;
import com.opera.max.web.SleepModeManager;
import com.opera.max.web.TetherMonitor;
import com.opera.max.web.TrafficFilter;
import com.opera.max.web.TrafficRecord2;
import com.opera.max.web.UsageFilter;
import com.opera.max.web.VpnHelper;
import com.opera.max.web.VpnStateListener;
import com.opera.max.web.VpnStateManager;
import com.opera.max.web.WebDataManager;
import com.trafficctr.miui.R;

import java.util.Observable;
import java.util.Observer;

public class SavingMasterNotification implements Observer {
    private final String TAG = SavingMasterNotification.class.getSimpleName();
    /**
     * Not final because destroy clears it; every method that reads resources or builds intents
     * goes through it.
     */
    private Service service;
    private final NotificationManager notificationManager;
    private final android.support.v4.app.NotificationCompat.Builder builder;
    private final WebDataManager webDataManager;
    private final AppSettings appSettings;
    private final VpnStateManager vpnStateManager;
    private final Ipv6Manager ipv6Manager;

    private final String savingsAreOff;
    private final String savingsOffTitle;
    private final String savingsOnTitle;
    private final String pausedWifiTitle;
    private final String pausedNoNetworkTitle;
    private final String serviceNotAvailableTitle;
    private final String forceUpdateTitle;
    private final String ipv6NotSupportedTitle;
    private final String tetherEnabledTitle;
    private final String serviceNotAvailableMessage;
    private final String geoIpBlockedTitle;
    private final String touchToFixVpn;
    private final String touchToEnableSavings;
    private final String savingsOnPrompt;
    private final String savedThisMonth;
    private final String forceUpdateMessage;
    private final String noNetworkMessage;
    private final String notUsingMobileData;
    private final String vpnNotSupportedMessage;
    private final String ipv6NotSupportedMessage;
    private final Bitmap logoBitmap;
    private final Bitmap logoBitmapOn;
    /**
     * Color applied to the saved part of the stats line in updateStats.
     */
    private final int greenColor;
    /**
     * Last chosen non-sleep state; it starts as null, so the first non-sleep pass always differs
     * and redraws the whole layout.
     */
    private NotificationState state;
    /**
     * Holder of bitmaps, visibilities, texts and click intents keyed by view id; buildNotification
     * replays all of them into a new RemoteViews on every build.
     */
    private final NotificationViews remoteViews;
    /**
     * This month's counter snapshot; replaced by startMonitoring and null after stopMonitoring.
     * updateStats reads it without a null check, so it must be open whenever the notification
     * updates.
     */
    private CounterSnapshot statsWatcher;
    /**
     * Last stats strings drawn, with spaces removed; updateStats compares against them to skip
     * redraws when the formatted values have not changed.
     */
    private String lastSavingsText;
    private String lastStatsText;

    /**
     * Its isPaused result selects the paused states; its listener is added in the constructor and
     * the checker is stopped in destroy.
     */
    private final GeoIpChecker sleepModeListener;
    /**
     * True while the sleep-mode layout is drawn; lets repeat sleep-mode updates be skipped and
     * forces a full redraw once sleep mode ends.
     */
    private boolean sleepModeShown;

    private final DataCallback dataCallback = new MasterNotificationDataCallback(this);

    /**
     * The tap target depends on sleep mode at the moment of building, which is why
     * buildNotification sets it again on every build instead of keeping the constructor's intent.
     */
    private PendingIntent buildContentIntent() {
        return BoostNotificationManager.getPendingIntent(service, false,
                SleepModeManager.getInstance().isActive() ? CardType.SleepModeCard : CardType.HomePage);
    }

    /**
     * builder, remoteViews and sleepModeListener must exist before startMonitoring runs, since it
     * calls updateNotification, which uses all three; startForegroundIfNeeded then posts the
     * content already drawn.
     */
    public SavingMasterNotification(Service service) {
        this.service = service;
        webDataManager = WebDataManager.getInstance(service);
        appSettings = AppSettings.getInstance(service);
        vpnStateManager = VpnStateManager.getInstance(service);
        notificationManager = (NotificationManager)service.getSystemService(Service.NOTIFICATION_SERVICE);
        ipv6Manager = Ipv6Manager.getInstance(service);
        Resources resources = service.getResources();

        savingsAreOff = resources.getString(R.string.v2_savings_are_off);
        savingsOffTitle = resources.getString(R.string.drarino_master_notification_title_savings_off);
        savingsOnTitle = resources.getString(R.string.drarino_master_notification_title_savings_on);
        pausedWifiTitle = resources.getString(R.string.drarino_master_notification_title_savings_paused_wifi);
        pausedNoNetworkTitle = resources.getString(R.string.drarino_master_notification_title_savings_paused_no_network);
        serviceNotAvailableTitle = resources.getString(R.string.drarino_master_notification_title_savings_paused_service_not_available);
        forceUpdateTitle = resources.getString(R.string.v2_force_update_title);
        ipv6NotSupportedTitle = resources.getString(R.string.v2_ipv6_not_supported_notification_title);
        tetherEnabledTitle = resources.getString(R.string.drarino_master_notification_title_tether_enabled);
        serviceNotAvailableMessage = resources.getString(R.string.v2_service_not_available);
        geoIpBlockedTitle = resources.getString(R.string.v2_geo_ip_blocked);
        touchToFixVpn = resources.getString(R.string.v2_touch_to_fix_vpn);
        touchToEnableSavings = resources.getString(R.string.v2_touch_to_enable_data_savings);
        savingsOnPrompt = resources.getString(R.string.v2_savings_are_on_notification_prompt);
        savedThisMonth = resources.getString(R.string.v2_saved_this_month);
        forceUpdateMessage = resources.getString(R.string.v2_force_update_notification_message);
        noNetworkMessage = resources.getString(R.string.v2_no_network_connection);
        notUsingMobileData = resources.getString(R.string.v2_not_using_mobile_data);
        vpnNotSupportedMessage = resources.getString(R.string.v2_vpn_not_supported);
        ipv6NotSupportedMessage = resources.getString(R.string.v2_ipv6_not_supported_notification_message);
        logoBitmap = BitmapFactory.decodeResource(resources, R.drawable.v2_logo_notification);
        logoBitmapOn = BitmapFactory.decodeResource(resources, R.drawable.v2_logo_notification);
        greenColor = resources.getColor(R.color.drarino_notification_green);

        // Each registration here has a matching removal in destroy. The listener fields are
        // declared at the end of the class, but Java runs field initializers before the
        // constructor body, so none of them is null here.
        appSettings.addListener(settingsListener);
        vpnStateManager.addListener(vpnStateListener);
        ipv6Manager.addListener(appChangeListener);
        EventBusHelper.register(this);

        builder = new android.support.v4.app.NotificationCompat.Builder(service);
        // Ongoing and not auto-cancelled, so the user cannot swipe it away or dismiss it by
        // tapping.
        builder.setOngoing(true);
        builder.setAutoCancel(false);
        builder.setContentIntent(buildContentIntent());
        remoteViews = new NotificationViews(service.getApplicationContext());
        sleepModeListener = new GeoIpChecker(service);
        sleepModeListener.addListener(geoIpListener);
        // Opens the stats snapshot and draws the first layout; this must come before
        // startForegroundIfNeeded so the posted notification has content.
        startMonitoring();
        startForegroundIfNeeded();
        // The observed keys show_notification and RUN_SILENTLY are handled in update().
        com.opera.max.AppSettings.getInstance().addObserver(this);
    }

    /**
     * Uses id 5, the same id updateNotification passes to notify, so both calls replace one and
     * the same notification.
     */
    private void startForegroundNotification() {
        service.startForeground(5, buildNotification());
    }

    private void stopForegroundNotification() {
        // Passing true also removes the notification, not just the foreground status.
        service.stopForeground(true);
    }

    /**
     * Reverses the constructor: observer, foreground notification, geo-IP checker, stats snapshot,
     * then the listeners and event bus. service is cleared last, so nothing may be called on this
     * object afterwards.
     */
    public final void destroy() {
        com.opera.max.AppSettings.getInstance().deleteObserver(this);
        stopForegroundNotification();
        sleepModeListener.stop();
        stopMonitoring();
        ipv6Manager.removeListener(appChangeListener);
        appSettings.removeListener(settingsListener);
        vpnStateManager.removeListener(vpnStateListener);
        EventBusHelper.unregister(this);
        service = null;
    }

    /**
     * Posts to the main looper so the work runs on the main thread, like the onEventMainThread
     * handlers below, whatever thread delivered the event.
     */
    public void onEvent(BackgroundUpdateEvent event) {
        new Handler(Looper.getMainLooper()).post(new MasterNotificationRefresher(this));
    }

    public void onEventMainThread(NotificationUpdateEvent event) {
        updateNotification(false);
    }

    public void onEventMainThread(SavingsUpdateEvent event) {
        updateNotification(false);
    }

    public void onEventMainThread(ServiceUpdateEvent event) {
        updateNotification(false);
    }

    /**
     * Forces a redraw while sleep mode is active so the schedule text is rebuilt; when inactive,
     * force is false but the sleepModeShown check still brings back the normal layout.
     */
    public void onEventMainThread(SleepModeEvent event) {
        updateNotification(SleepModeManager.getInstance().isActive());
    }

    /**
     * Closes any previous snapshot first so only one stays open, then queries this month's traffic
     * limited to the carrier filter's domains, enables it with the usage filter and redraws.
     * Calling it again swaps in a fresh snapshot.
     */
    final void startMonitoring() {
        stopMonitoring();
        statsWatcher = webDataManager.queryCounterSnapshot(TimeRange.thisMonthRange(),
                TrafficFilter.forDomains(appSettings.getCarrierFilter()),
                dataCallback);
        statsWatcher.setEnabled(true);
        statsWatcher.setFilter(usageFilter);
        updateNotification(false);
    }

    private void stopMonitoring() {
        if (statsWatcher != null) {
            statsWatcher.close();
            statsWatcher = null;
        }
    }

    /**
     * force redraws the layout even when the chosen state is unchanged. The holder is updated
     * regardless, but notify is called only when something changed, the notification is enabled
     * and silent run is off.
     */
    final void updateNotification(boolean force) {
        boolean update = false;
        if (SleepModeManager.getInstance().isActive()) {
            // Already drawn and not forced: nothing to change, which also avoids decoding the icon
            // bitmap again.
            if (!force && sleepModeShown) {
                //no need to update
            } else {
                sleepModeShown = true;
                builder.setSmallIcon(R.drawable.drarino_sleep_mode_on_notification);
                // The sleep icon is decoded from resources on each sleep-mode redraw rather than
                // held in a field like the logo bitmaps.
                remoteViews.setIcon(BitmapFactory.decodeResource(service.getResources(), R.drawable.drarino_sleep_mode_on_notification));
                remoteViews.setText(R.id.v2_master_notification_savings_title,
                        service.getResources().getString(R.string.drarino_sleep_mode_on_master_notification_title));
                remoteViews.setText(R.id.v2_master_notification_savings_message,
                        service.getResources().getString(R.string.drarino_sleep_mode_on_master_notification_message,
                        SleepModeManager.getInstance().getScheduleDescription()));
                remoteViews.setVisibility(R.id.v2_master_notification_savings_message, View.VISIBLE);
                remoteViews.setVisibility(R.id.v2_master_notification_savings_big_image, View.GONE);
                remoteViews.setVisibility(R.id.v2_master_notification_savings_stats, View.GONE);
                remoteViews.setVisibility(R.id.v2_master_notification_btn, View.GONE);
                remoteViews.setVisibility(R.id.drarino_notification_warnings, View.GONE);
                update = true;
            }
        } else {
            // Checks run in priority order and the first match wins. Example: VPN supported, no
            // tether dialog, preparation needed but the target started, IPv6 off and
            // PERIODIC_GEOIP_CHECK_ENABLED set gives GEO_IP_BLOCKED even when
            // TURBO_SERVICE_AVAILABLE is also set. Without VPN support none of the checks run and
            // this default stays.
            NotificationState newState = NotificationState.VPN_NOT_SUPPORTED;
            if (VpnStateManager.getInstance(service).getVpnState().isSupported()) {
                if (TetherMonitor.getInstance().shouldShowTetherDialog()) {
                    newState = NotificationState.TETHER_ENABLED;
                } else if (!VpnHelper.isPreparationNeeded(service) ||
                        VpnStateManager.getInstance(service).isTargetStarted()) {
                    if (ipv6Manager.isEnabled()) {
                        newState = NotificationState.IPV6_ENABLED;
                    } else if (appSettings.isEnabled(SettingKey.PERIODIC_GEOIP_CHECK_ENABLED)) {
                        newState = NotificationState.GEO_IP_BLOCKED;
                    } else if (appSettings.isEnabled(SettingKey.VPN_DIRECT_MODE)) {
                        newState = NotificationState.SAVINGS_OFF;
                    } else if (sleepModeListener.isPaused()) {
                        // Paused with a connection is shown as the free-network state, paused
                        // without one as the no-network state.
                        if (NetworkStateReceiver.getInstance(service).isConnected()) {
                            newState = NotificationState.SAVINGS_PAUSED_FREE_NETWORK;
                        } else {
                            newState = NotificationState.SAVINGS_PAUSED_NO_NETWORK;
                        }
                    } else if (appSettings.isEnabled(SettingKey.TURBO_SERVICE_AVAILABLE)) {
                        newState = NotificationState.SAVINGS_ON;
                    } else {
                        newState = NotificationState.SERVICE_NOT_AVAILABLE;
                    }
                } else {
                    // Reached when VPN preparation is still needed and the target has not been
                    // started.
                    newState = NotificationState.VPN_OFF;
                }
            }
            // A state change alone triggers a full redraw; an unchanged state redraws only when
            // forced or right after sleep mode.
            if (newState != this.state) {
                this.state = newState;
                update = true;
            }
            update |= force;

            // Leaving sleep mode: the sleep layout hid the stats, button and warnings, so the
            // state's full layout must be redrawn even if the state itself is unchanged.
            if (sleepModeShown) {
                sleepModeShown = false;
                update = true;
            }

            // Each case writes its layout only when update is set, then most call updateStats,
            // which can set update on its own when just the stats text changed.
            switch (state) {
                case SAVINGS_ON:
                    if (update) {
                        builder.setSmallIcon(R.drawable.v2_sb_savings_on);
                        remoteViews.setIcon(logoBitmapOn);
                        remoteViews.setText(R.id.v2_master_notification_savings_title, savingsOnTitle);
                        remoteViews.setVisibility(R.id.v2_master_notification_savings_message, View.GONE);
                        remoteViews.setVisibility(R.id.v2_master_notification_savings_big_image, View.GONE);
                        remoteViews.setVisibility(R.id.v2_master_notification_savings_stats, View.VISIBLE);
                        int id = R.id.v2_master_notification_savings_message;
                        String s = savingsOnPrompt;
                        remoteViews.setText(id, s);
                        remoteViews.setVisibility(R.id.v2_master_notification_btn, View.GONE);
                        remoteViews.setVisibility(R.id.drarino_notification_warnings, View.GONE);
                    }
                    // Keeps update true if the layout changed, and sets it when the monthly
                    // figures changed.
                    update |= updateStats(update);
                    break;

                case GEO_IP_BLOCKED:
                    update |= updateSavingsPrompt(update, savingsOffTitle, geoIpBlockedTitle);
                    break;

                // This case hides the stats view and does not call updateStats, so the stats text
                // is not refreshed while IPv6 is enabled.
                case IPV6_ENABLED:
                    if (update) {
                        builder.setSmallIcon(android.R.drawable.stat_sys_warning);
                        remoteViews.setText(R.id.v2_master_notification_savings_title, ipv6NotSupportedTitle);
                        remoteViews.setText(R.id.v2_master_notification_savings_message,
                                ipv6NotSupportedMessage);
                        remoteViews.setVisibility(R.id.v2_master_notification_savings_big_image, View.VISIBLE);
                        remoteViews.setVisibility(R.id.v2_master_notification_savings_message, View.VISIBLE);
                        remoteViews.setVisibility(R.id.v2_master_notification_savings_big_image, View.VISIBLE);
                        remoteViews.setVisibility(R.id.v2_master_notification_savings_stats, View.GONE);
                        remoteViews.setVisibility(R.id.v2_master_notification_btn, View.GONE);
                        remoteViews.setVisibility(R.id.drarino_notification_warnings, View.GONE);
                    }
                    break;

                case TETHER_ENABLED:
                    if (update) {
                        builder.setSmallIcon(R.drawable.v2_sb_savings_off);
                        remoteViews.setIcon(logoBitmap);
                        remoteViews.setText(R.id.v2_master_notification_savings_title, tetherEnabledTitle);
                        remoteViews.setVisibility(R.id.v2_master_notification_savings_message, View.GONE);
                        remoteViews.setVisibility(R.id.v2_master_notification_savings_big_image, View.GONE);
                        remoteViews.setVisibility(R.id.v2_master_notification_savings_stats, View.VISIBLE);
                        remoteViews.setVisibility(R.id.v2_master_notification_btn, View.GONE);
                        remoteViews.setVisibility(R.id.drarino_notification_warnings, View.GONE);
                    }
                    update |= updateStats(update);
                    break;

                // All three share the savings-off prompt; updateSavingsPrompt picks the button's
                // intent from state.
                case VPN_NOT_SUPPORTED:
                case VPN_OFF:
                case SAVINGS_OFF:
                    update |= updateSavingsPrompt(update, savingsOffTitle, touchToEnableSavings);
                    break;

                case SAVINGS_PAUSED_FREE_NETWORK:
                case SAVINGS_PAUSED_NO_NETWORK:
                    // Title and message come from a fresh connectivity check, the same check that
                    // split the two paused states.
                    if (update) {
                        boolean connected = NetworkStateReceiver.getInstance(service).isConnected();
                        CharSequence title = connected ? pausedWifiTitle : pausedNoNetworkTitle;
                        CharSequence msg = connected ? notUsingMobileData : noNetworkMessage;
                        builder.setSmallIcon(R.drawable.v2_sb_savings_off);
                        remoteViews.setIcon(logoBitmap);
                        remoteViews.setText(R.id.v2_master_notification_savings_title, title);
                        remoteViews.setText(R.id.v2_master_notification_savings_message, msg);
                        remoteViews.setVisibility(R.id.v2_master_notification_savings_message, View.GONE);
                        remoteViews.setVisibility(R.id.v2_master_notification_savings_big_image, View.GONE);
                        remoteViews.setVisibility(R.id.v2_master_notification_savings_stats, View.VISIBLE);
                        remoteViews.setVisibility(R.id.v2_master_notification_btn, View.GONE);
                        remoteViews.setVisibility(R.id.drarino_notification_warnings, View.GONE);
                    }
                    update |= updateStats(update);
                    break;

                case SERVICE_NOT_AVAILABLE:
                    if (update) {
                        builder.setSmallIcon(R.drawable.v2_sb_savings_off);
                        remoteViews.setIcon(logoBitmap);
                        remoteViews.setText(R.id.v2_master_notification_savings_title, serviceNotAvailableTitle);
                        remoteViews.setText(R.id.v2_master_notification_savings_message, serviceNotAvailableMessage);
                        remoteViews.setVisibility(R.id.v2_master_notification_savings_message, View.GONE);
                        remoteViews.setVisibility(R.id.v2_master_notification_savings_big_image, View.GONE);
                        remoteViews.setVisibility(R.id.v2_master_notification_savings_stats, View.VISIBLE);
                        remoteViews.setVisibility(R.id.v2_master_notification_btn, View.GONE);
                        remoteViews.setVisibility(R.id.drarino_notification_warnings, View.GONE);
                    }
                    update |= updateStats(update);
                    break;

                case FORCE_UPDATE:
                    if (update) {
                        builder.setSmallIcon(R.drawable.v2_sb_savings_off);
                        remoteViews.setIcon(logoBitmap);
                        remoteViews.setText(R.id.v2_master_notification_savings_title, forceUpdateTitle);
                        remoteViews.setText(R.id.v2_master_notification_savings_message, forceUpdateMessage);
                        remoteViews.setVisibility(R.id.v2_master_notification_savings_message, View.GONE);
                        remoteViews.setVisibility(R.id.v2_master_notification_savings_big_image, View.GONE);
                        remoteViews.setVisibility(R.id.v2_master_notification_savings_stats, View.VISIBLE);
                        remoteViews.setVisibility(R.id.v2_master_notification_btn, View.GONE);
                        remoteViews.setVisibility(R.id.drarino_notification_warnings, View.GONE);
                    }
                    update |= updateStats(update);
                    break;
            }
        }
        // The holder was updated either way, so a later startForegroundNotification shows current
        // content even when this notify is skipped.
        if (update) {
            if (com.opera.max.AppSettings.getInstance().isNotificationShown() && !com.opera.max.AppSettings.getInstance().isSilentlyRun()) {
                notificationManager.notify(5, buildNotification());
            }
        }

    }

    /**
     * Builds a new RemoteViews from the holder's layout id and replays every stored entry: bitmaps
     * through each view's setImageBitmap method, then visibilities, texts and click intents.
     */
    private Notification buildNotification() {
        android.support.v4.app.NotificationCompat.Builder builder = this.builder;

        NotificationViews remoteViews = this.remoteViews;
        RemoteViews views = new RemoteViews(remoteViews.context.getPackageName(), remoteViews.layoutId);
        int i;
        for (i = 0; i < remoteViews.bitmaps.size(); ++i) {
            views.setBitmap(remoteViews.bitmaps.keyAt(i), "setImageBitmap", remoteViews.bitmaps.valueAt(i));
        }
        for (i = 0; i < remoteViews.visibilities.size(); ++i) {
            views.setViewVisibility(remoteViews.visibilities.keyAt(i), remoteViews.visibilities.valueAt(i));
        }
        for (i = 0; i < remoteViews.texts.size(); ++i) {
            views.setTextViewText(remoteViews.texts.keyAt(i), remoteViews.texts.valueAt(i));
        }
        for (i = 0; i < remoteViews.clickIntents.size(); ++i) {
            views.setOnClickPendingIntent(remoteViews.clickIntents.keyAt(i), remoteViews.clickIntents.valueAt(i));
        }
        builder.setContent(views);

        // Refreshed on each build so a tap follows the current sleep-mode state.
        this.builder.setContentIntent(buildContentIntent());
        Notification notification = this.builder.getNotification();
        // The support Builder has no setPriority; 2 is the highest priority.
        notification.priority = 2;
        return notification;
    }

    /**
     * Shared by the off states and GEO_IP_BLOCKED: it shows the button and warnings views, which
     * the other layouts hide. It reads this.state for the button, so it must run after
     * updateNotification has stored the new state. Returns update, or true if the stats changed.
     */
    private boolean updateSavingsPrompt(boolean update, CharSequence title, CharSequence message) {
        if (update) {
            builder.setSmallIcon(R.drawable.v2_sb_savings_off);
            remoteViews.setIcon(logoBitmap);
            remoteViews.setText(R.id.v2_master_notification_savings_title, title);
            remoteViews.setText(R.id.v2_master_notification_savings_message, message);
            remoteViews.setVisibility(R.id.v2_master_notification_savings_message, View.GONE);
            remoteViews.setVisibility(R.id.v2_master_notification_savings_big_image, View.GONE);
            remoteViews.setVisibility(R.id.v2_master_notification_savings_stats, View.VISIBLE);
            remoteViews.setVisibility(R.id.v2_master_notification_btn, View.VISIBLE);
            remoteViews.setVisibility(R.id.drarino_notification_warnings, View.VISIBLE);
            // VPN_OFF and VPN_NOT_SUPPORTED open the EnableSaving card; SAVINGS_OFF and
            // GEO_IP_BLOCKED send the ENABLE_SAVINGS broadcast instead.
            remoteViews.clickIntents.put(R.id.v2_master_notification_btn,
                    (state == NotificationState.VPN_OFF || state == NotificationState.VPN_NOT_SUPPORTED ?
                            BoostNotificationManager.getPendingIntent(service, false, CardType.EnableSaving)
                            : BoostNotificationManager.NotificationBroadcastReceiver.getBroadcastIntent(service, NotificationAction.ENABLE_SAVINGS)));
        }
        update |= updateStats(update);
        return update;
    }

    /**
     * Reads this month's totals from the snapshot and formats two figures: the total bytes, and
     * the minimum saved bytes from getMinimumBytes, shown as 0 B when not positive. Spaces are
     * stripped, so a value formatted as 12.3 MB is drawn as 12.3MB and 0 B as 0B.
     */
    private boolean updateStats(boolean update) {
        boolean gotStats = false;
        TrafficRecord2 total = statsWatcher.updateSubscription();
        String savings = ByteSizeFormatter.format(total.getTotalBytes());
        long savedBytes = ByteSizeFormatter.getMinimumBytes(total);
        String saved = (savedBytes > 0) ? ByteSizeFormatter.formatAdaptive(savedBytes, total.getTotalBytes()) : "0 B";
        String savingsText = savings.replace(" ", "");
        String statsText = saved.replace(" ", "");

        // On the first call both last strings are null, so the comparison differs and the stats
        // are drawn; afterwards they are redrawn only when forced or when either string changed.
        if (update || !StringUtils.equalsNullSafe(savingsText, lastSavingsText) || !StringUtils.equalsNullSafe(statsText, lastStatsText)) {
            final String savedText = service.getResources().getString(R.string.v2_master_notification_savings_stats_saved, statsText);
            final String statsString = service.getResources().getString(R.string.v2_master_notification_savings_stats, savingsText, savedText);
            NotificationViews remoteViews = this.remoteViews;
            int statsColor = greenColor;
            // The saved part is located inside the full string and colored green, so the color
            // follows it wherever the resource format places it.
            SpannableString savings2 = new SpannableString(statsString);
            int start = statsString.indexOf(savedText);
            savings2.setSpan(new ForegroundColorSpan(statsColor), start, start + savedText.length(), 33);
            remoteViews.setText(R.id.v2_master_notification_savings_stats, savings2);

            // Remembered only after drawing, so a skipped pass leaves the comparison base
            // unchanged.
            lastSavingsText = savingsText;
            lastStatsText = statsText;
            gotStats = true;
        }
        // True when the caller already needed an update or the stats were redrawn; false means
        // nothing visible changed.
        update |= gotStats;
        return update;
    }

    /**
     * show_notification: shown and not silent starts the foreground notification, hidden stops it.
     * RUN_SILENTLY: silent stops it, otherwise it starts only if showing is enabled. Other data is
     * ignored. Example: turning showing on while silent run is on does nothing until silent run is
     * turned off.
     */
    @Override
    public void update(Observable observable, Object data) {

        if ("show_notification".equals(data)) {
            if (com.opera.max.AppSettings.getInstance().isNotificationShown()) {
                if (!com.opera.max.AppSettings.getInstance().isSilentlyRun()) {
                    startForegroundNotification();
                }
            } else {
                stopForegroundNotification();
            }
        } else if ("RUN_SILENTLY".equals(data)) {
            if (com.opera.max.AppSettings.getInstance().isSilentlyRun()) {
                stopForegroundNotification();
            } else if (com.opera.max.AppSettings.getInstance().isNotificationShown()) {
                startForegroundNotification();
            }
        }
    }

    /**
     * Same condition that gates notify in updateNotification.
     */
    public final void startForegroundIfNeeded() {
        if(!com.opera.max.AppSettings.getInstance().isSilentlyRun() && com.opera.max.AppSettings.getInstance().isNotificationShown()) {
            startForegroundNotification();
        }
    }

    /**
     * Kept in a field so destroy passes the same instance to removeListener that the constructor
     * added.
     */
    private final SettingsListener settingsListener = new MasterNotificationSettingsListener(this);

    /**
     * Set on each new snapshot in startMonitoring.
     */
    private final UsageFilter usageFilter = new MasterNotificationUsageFilter(this);

    private final AppChangeListener appChangeListener = new MasterNotificationAppChangeListener(this);

    private final VpnStateListener vpnStateListener = new MasterNotificationVpnListener(this);

    /**
     * Added to sleepModeListener in the constructor.
     */
    private final GeoIpListener geoIpListener = new MasterNotificationGeoIpListener(this);
}
