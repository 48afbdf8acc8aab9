package com.opera.max.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.TrafficStats;
import android.provider.Settings;

import com.opera.max.AppSettings;
import com.opera.max.BoostApplication;
import com.opera.max.power.PowerListener;
import com.opera.max.power.PowerMonitor;
import com.opera.max.ui.drarino.DrarinoTimeLineScreenlock;
import com.opera.max.ui.v2.timeline.TimelineStyle;
import com.opera.max.util.ByteSizeFormatter;
import com.opera.max.util.TimeRange;
import com.opera.max.web.AppTrafficItem;
import com.opera.max.web.BoostNotificationManager;
import com.opera.max.web.IconsCache;
import com.opera.max.web.TrafficCounters;
import com.opera.max.web.TrafficFilter;
import com.opera.max.web.WebDataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Device-side settings and the mobile bytes used while the screen was off (screen-lock usage).
 */
public final class AppConfig implements PowerListener {
    private static AppConfig instance;

    private Context context;
    private SharedPreferences prefs;
    private long screenOffBytes = -1;
    private long screenOffTime;

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public final void init(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
        PowerMonitor.getInstance(this.context).addListener(this);
    }

    /**
     * The system's "data roaming" setting; it needs no init.
     */
    public final boolean isRoamingEnabled() {
        return Settings.Global.getInt(BoostApplication.getAppContext().getContentResolver(), Settings.Global.DATA_ROAMING, 0) != 0;
    }

    public final boolean hasScreenlockHistory() {
        return prefs.contains("screenlock_usage");
    }

    public final long getScreenlockUsage() {
        return prefs.getLong("screenlock_usage", 0);
    }

    public final void setShowScreenlockUsage(boolean show) {
        AppSettings.getInstance().setScreenlockNotificationShown(show);
    }

    /**
     * Screen off marks the mobile byte count and the time; screen on adds what was used since to
     * the total and records the screen-lock period (off time in rx, on time in tx), and, when the
     * setting is on, tells of the apps that used data in it.
     */
    @Override
    public final synchronized void onPowerStateChanged() {
        long bytes = TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes();
        if (!PowerMonitor.getInstance(context).isScreenOn()) {
            screenOffBytes = bytes;
            screenOffTime = TimeRange.now();
        } else if (screenOffBytes >= 0) {
            prefs.edit().putLong("screenlock_usage", getScreenlockUsage() + Math.max(0, bytes - screenOffBytes)).apply();
            screenOffBytes = -1;
            long now = TimeRange.now();
            WebDataManager.getInstance(context).recordCounters(new TrafficCounters(now, screenOffTime, now));
            if (AppSettings.getInstance().isScreenlockNotificationShown()) {
                showScreenlockNotification(new TimeRange(screenOffTime, now - screenOffTime));
            }
        }
    }

    /**
     * Counts the period's apps as the screen-lock screen does (its filter, busiest first) and shows
     * the period's length, their number, the first three icons and the bytes they used.
     */
    private void showScreenlockNotification(TimeRange period) {
        List apps = WebDataManager.getInstance(context).queryAppUsage(period, TrafficFilter.forDomains(
                com.opera.max.ui.v2.AppSettings.getInstance(context).getCarrierFilter()), null).takeSnapshot(false);
        if (apps.isEmpty()) {
            return;
        }
        Collections.sort(apps, DrarinoTimeLineScreenlock.SORT_BY_USED);
        IconsCache icons = new IconsCache(context, 3);
        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        long usage = 0;
        for (int i = 0; i < apps.size(); i++) {
            AppTrafficItem app = (AppTrafficItem) apps.get(i);
            usage += app.getTotalBytes();
            Drawable icon = i < 3 ? icons.getIcon(app.getUid()) : null;
            if (icon instanceof BitmapDrawable) {
                bitmaps.add(((BitmapDrawable) icon).getBitmap());
            }
        }
        BoostNotificationManager.showScreenLockNotification(context, TimelineStyle.formatDuration(context, period.getDuration()),
                apps.size(), bitmaps, ByteSizeFormatter.format(usage));
    }
}
