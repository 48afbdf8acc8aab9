/*
 * Runs a daily sleep window: while sleep mode is enabled, the VPN is prepared and the window
 * covers now, the manager is active, can block apps on every network type, and posts state events
 * and notifications. updateState does the work and is reached from VPN preparation events,
 * completion of the first-run guide, the settings observer, the TimeManager listener and the
 * Scheduler alarm fired at the next window edge; setters post stateUpdater instead. Settings live
 * in AppSettings under SLEEP_MODE_ keys, with start and end times cached in fields.
 * computeSleepTime is a separate static helper measuring overlap with fixed 23:00-07:00 nights.
 */
package com.opera.max.web;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.format.DateUtils;

import com.opera.max.AppSettings;
import com.opera.max.BoostApplication;
import com.opera.max.ui.v2.SettingKey;
import com.opera.max.ui.v2.SettingsListener;
import com.opera.max.util.EventBusHelper;
import com.opera.max.util.HandlerTask;
import com.opera.max.util.TimeRange;

import java.util.Calendar;

public class SleepModeManager implements SettingsListener {

    private static SleepModeManager instance = null;

    public static synchronized SleepModeManager getInstance() {
        if (instance == null) {
            // instance is assigned before the wiring below, so the getInstance call inside
            // Scheduler.schedule returns it instead of creating another.
            instance = new SleepModeManager();

            final Context context = BoostApplication.getAppContext();

            // The times are loaded before updateState and the Scheduler, since both read them.
            instance.startTime = TimeOfDay.parse(instance.settings.getString("SLEEP_MODE_START_TIME"), new TimeOfDay(0, 0));
            instance.endTime = TimeOfDay.parse(instance.settings.getString("SLEEP_MODE_END_TIME"), new TimeOfDay(0, 0));

            EventBusHelper.register(instance);
            SleepModeEvent reason = SleepModeEvent.Initialization;
            instance.updateState();

            // Arms the alarm for the next window edge so the state follows the clock between other
            // triggers.
            Scheduler.schedule(context);

            AppSettings.getInstance().addObserver(new SleepModeObserver(instance));
            TimeManager.getInstance().addListener(new SleepScheduleListener(instance));
            com.opera.max.ui.v2.AppSettings.getInstance().addListener(instance);
        }

        return instance;
    }

    /**
     * Recomputes the state, rearms the alarm for possibly new times and tells subscribers the
     * settings changed.
     */
    static void onSettingsChanged(SleepModeManager manager) {
        SleepModeEvent reason = SleepModeEvent.SettingsChanged;
        manager.updateState();
        Scheduler.schedule(BoostApplication.getAppContext());
        EventBusHelper.post(new SleepModeSettingsChangedEvent());
    }

    private AppSettings settings;

    private TimeOfDay startTime;
    private TimeOfDay endTime;

    private boolean active;

    /**
     * Setters post this after writing a setting instead of recomputing inline.
     */
    private final HandlerTask stateUpdater;

    /**
     * activeSince is set on entering the active state and activeUntil on leaving it;
     * getSleepRecord spans the two.
     */
    private long activeSince;
    private long activeUntil;

    private SleepModeManager() {
        settings = AppSettings.getInstance();

        stateUpdater = new SleepModeHandler(this, Looper.getMainLooper());
    }

    final void updateState() {
        boolean shouldBeActive = false;

        // Active needs all of: enabled, VPN prepared, not silently run, and now inside the window.
        if (isEnabled()) {
            if (canSleepNow() && isInSleepWindow()) {
                shouldBeActive = true;
            }
        } else {
            // While disabled and inside the window, the advice shows once, then its flag is
            // cleared so later updates don't repeat it.
            if (isInSleepWindow() && settings.getFlag("SLEEP_MODE_SHOULD_SHOW_ADVICE")
                    && isNotificationEnabled() && com.opera.max.ui.v2.AppSettings.getInstance().isEnabled(SettingKey.FIRST_RUN_EXPERIENCE_SHOWN)) {
                BoostNotificationManager.showSleepModeAdvice(BoostApplication.getAppContext());
                hideAdvice();
            }
        }

        if (shouldBeActive) {
            // Everything below runs only on the inactive-to-active transition, not on every update
            // while active.
            if (!active) {
                active = true;
                activeSince = System.currentTimeMillis();

                // The deny-all rule blocks every app in the sleep mode block lists; otherwise they
                // stay as they were last.
                if (isDenyAll()) {
                    ApplicationManager apps = ApplicationManager.getInstance(BoostApplication.getAppContext());
                    for (NetworkType2 type : NetworkType2.values()) {
                        apps.setBlockedApps(apps.getAppSet(), true, type);
                    }
                }

                // Entering sleep also clears the advice flag, so the advice is not shown once
                // enabled.
                hideAdvice();

                notifyStateChanged();
            }
        } else {
            if (active) {
                active = false;
                activeUntil = System.currentTimeMillis();

                notifyStateChanged();
            }
        }
    }

    /**
     * Both edges are placed on today's date. For 23:00-07:00 at 02:00, yesterday 23:00 <= now <
     * today 07:00 holds; at 23:30, today 23:00 <= now < tomorrow 07:00 holds; at 12:00 neither
     * does. Equal start and end never match.
     */
    private boolean isInSleepWindow() {
        long now = System.currentTimeMillis();

        long startMillis = toMillisOfDay(startTime);
        long endMillis = toMillisOfDay(endTime);

        // The window wraps around midnight when the start is later than the end.
        if (startMillis > endMillis) {
            if (startMillis - DateUtils.DAY_IN_MILLIS <= now && now < endMillis) return true;
            if (startMillis <= now && now < endMillis + DateUtils.DAY_IN_MILLIS) return true;
            return false;
        }

        return startMillis <= now && now < endMillis;
    }

    /**
     * Today's date in the default time zone at the given hour and minute, with seconds and ms
     * zeroed.
     */
    static long toMillisOfDay(TimeOfDay time) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, time.hour);
        cal.set(Calendar.MINUTE, time.minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTimeInMillis();
    }

    /**
     * Like toMillisOfDay, but on the date of timemillis.
     */
    private static long toMillisAt(long timemillis, TimeOfDay at) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timemillis);
        cal.set(Calendar.HOUR_OF_DAY, at.hour);
        cal.set(Calendar.MINUTE, at.minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTimeInMillis();
    }

    public final void setEnabled(boolean enabled) {
        // Unchanged values write nothing and post no update; the same check guards every setter
        // below.
        if (enabled != isEnabled()) {
            settings.setFlag("SLEEP_MODE_ENABLED", enabled);
            stateUpdater.post();
        }
    }

    public final boolean isEnabled() {
        return settings.getFlag("SLEEP_MODE_ENABLED");
    }

    public final boolean isActive() {
        return active;
    }

    public final void setStartTime(TimeOfDay timePoint) {
        if (!timePoint.equals(this.startTime)) {
            this.startTime = timePoint;
            settings.setString("SLEEP_MODE_START_TIME", timePoint.toString());
            stateUpdater.post();
        }
    }

    public final void setEndTime(TimeOfDay timePoint) {
        if (!timePoint.equals(this.endTime)) {
            this.endTime = timePoint;
            settings.setString("SLEEP_MODE_END_TIME", timePoint.toString());
            stateUpdater.post();
        }
    }

    public final TimeOfDay getStartTime() {
        return startTime;
    }

    public final TimeOfDay getEndTime() {
        return endTime;
    }

    public final void setDenyAll(boolean denyAll) {
        if (isDenyAll() != denyAll) {
            settings.setFlag("SLEEP_MODE_DENY_ALL", denyAll);
            stateUpdater.post();
        }
    }

    public final boolean isDenyAll() {
        return settings.getFlag("SLEEP_MODE_DENY_ALL");
    }

    public final void setNotificationEnabled(boolean enabled) {
        if (enabled != isNotificationEnabled()) {
            settings.setFlag("SLEEP_MODE_NOTIFICATION_ENABLED", enabled);

            // Disabling cancels a showing notification at once rather than waiting for the posted
            // update.
            if (!enabled) {
                BoostNotificationManager.cancelSleepModeNotification(BoostApplication.getAppContext());
            }

            stateUpdater.post();
        }
    }

    public final boolean isNotificationEnabled() {
        return settings.getFlag("SLEEP_MODE_NOTIFICATION_ENABLED");
    }

    public void onEventMainThread(VpnPreparationChangedEvent event) {
        SleepModeEvent reason = SleepModeEvent.VpnPreparationStateChanged;
        updateState();
    }

    public void onEventMainThread(VpnPreparationRevokedEvent event) {
        SleepModeEvent reason = SleepModeEvent.VpnPreparationStateChanged;
        updateState();
    }

    private void hideAdvice() {
        settings.setFlag("SLEEP_MODE_SHOULD_SHOW_ADVICE", false);
    }

    /**
     * Sleep needs the VPN prepared and the app not set to run silently.
     */
    public static boolean canSleepNow() {
        final Context context = BoostApplication.getAppContext();
        return !VpnHelper.isPreparationNeeded(context)
                && !AppSettings.getInstance().isSilentlyRun();
    }

    public final String getScheduleDescription() {
        return startTime.toString() + "-" + endTime.toString();
    }

    private void notifyStateChanged() {
        // Leaving sleep shows the notification only when notifications are on and the first-run
        // guide has been shown; entering sleep cancels it. The state event is posted either way.
        if (!active) {
            if (isNotificationEnabled()
                    && com.opera.max.ui.v2.AppSettings.getInstance().isEnabled(SettingKey.FIRST_RUN_EXPERIENCE_SHOWN)) {
                BoostNotificationManager.showSleepModeNotification(BoostApplication.getAppContext(), active);
            }
        }

        if (active) {
            BoostNotificationManager.cancelSleepModeNotification(BoostApplication.getAppContext());
        }

        EventBusHelper.post(new SleepModeStateChangedEvent(active));
    }

    public final TimeRange getSleepRecord() {
        // Length is clamped at 0, so while active after an earlier stop, with activeUntil older
        // than activeSince, the record is empty.
        return new TimeRange(activeSince, Math.max(0, activeUntil - activeSince));
    }

    /**
     * Adds the overlap of the range with fixed 23:00-07:00 nights, starting at the last night that
     * begins before the range end. For 20:00-23:30 on one day, that night adds 30 minutes. The
     * night before ends at 07:00, before the range starts, so the loop stops at 30 minutes.
     */
    public static long computeSleepTime(TimeRange timeRange) {
        // Both night edges are anchored on the date of the range end: 23:00 that day and 07:00 the
        // next day.
        long sleepSince = toMillisAt(timeRange.getEnd(), new TimeOfDay(23, 0));
        long sleepUntil = toMillisAt(timeRange.getEnd(), new TimeOfDay(7, 0)) + DateUtils.DAY_IN_MILLIS;

        assert sleepUntil > timeRange.getEnd();

        // When 23:00 is not before the end, both edges move back a day so the first night starts
        // before the end: an end at 06:00 uses 23:00 the day before to 07:00 that day.
        if (sleepSince >= timeRange.getEnd()) {
            sleepSince -= DateUtils.DAY_IN_MILLIS;
            sleepUntil -= DateUtils.DAY_IN_MILLIS;
        }

        long totalSleepDuration = 0;

        // Walk back one night at a time until a night no longer overlaps the range.
        while (true) {
            long timeRangeStart = timeRange.getStart();

            long sleepStart = Math.max(timeRangeStart, sleepSince);
            long sleepEnd = Math.min(timeRange.getEnd(), sleepUntil);

            long sleepDuration = Math.max(0, sleepEnd - sleepStart);

            // Earlier nights end earlier still, so the first night without overlap ends the walk.
            if (sleepDuration <= 0) {
                break;
            }

            totalSleepDuration += sleepDuration;

            sleepSince -= DateUtils.DAY_IN_MILLIS;
            sleepUntil -= DateUtils.DAY_IN_MILLIS;
        }

        return totalSleepDuration;
    }

    @Override
    public final void onSettingChanged(SettingKey key, boolean newValue) {
        // Only the guide becoming shown triggers an update, which can bring back a pending advice
        // or notification.
        if (key == SettingKey.FIRST_RUN_EXPERIENCE_SHOWN && newValue) {
            SleepModeEvent reason = SleepModeEvent.FirstTimeUserGuideCompleted;
            updateState();
        }
    }

    /**
     * Wakes the app by an alarm at the next start or end of the sleep window, so the state follows
     * the clock also while no minute ticks arrive.
     */
    public static final class Scheduler extends BroadcastReceiver {
        /**
         * Arms one RTC_WAKEUP alarm at the sooner of the next start and next end. At 22:00 with
         * 23:00-07:00, start is today 23:00 and end has passed so it is tomorrow 07:00; the alarm
         * fires at 23:00.
         */
        static void schedule(Context context) {
            SleepModeManager manager = getInstance();
            long now = System.currentTimeMillis();
            long next = nextAfter(toMillisOfDay(manager.startTime), now);
            next = Math.min(next, nextAfter(toMillisOfDay(manager.endTime), now));
            // Request code 0 and FLAG_UPDATE_CURRENT give the same PendingIntent on each call, so
            // setting the alarm replaces the previous one.
            PendingIntent intent = PendingIntent.getBroadcast(context, 0, new Intent(context, Scheduler.class),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, next, intent);
        }

        private static long nextAfter(long time, long now) {
            // Strictly later than now, so an alarm firing exactly at an edge arms the next day's
            // edge.
            return time > now ? time : time + DateUtils.DAY_IN_MILLIS;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Updates first, then arms the following edge.
            getInstance().updateState();
            schedule(context);
        }
    }
}
