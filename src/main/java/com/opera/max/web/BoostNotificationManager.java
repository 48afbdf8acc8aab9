package com.opera.max.web;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.RemoteViews;

import com.opera.max.ui.drarino.DrarinoStartActivity;
import com.opera.max.ui.v2.AppSettings;
import com.opera.max.util.ByteSizeFormatter;
import com.opera.max.util.DeviceUtils;
import com.opera.max.util.TimeRange;
import com.trafficctr.miui.R;

import java.util.List;
import java.util.Random;

/**
 * Savings and sleep mode notifications share id 7, and screen lock uses 8. The public show methods
 * cancel both ids first, so only the latest notification stays visible.
 */
public final class BoostNotificationManager {
    private static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService("notification");
    }

    public static Intent createIntent(Context context, boolean paramBoolean, CardType cardType) {
        Intent localIntent = new Intent(context, DrarinoStartActivity.class);
        localIntent.setFlags(paramBoolean ? 268468224 : 335544320);
        localIntent.putExtra("notification_launched_activity", true);
        localIntent.putExtra("EXTRA_SHOW_FRAGMENT", cardType.name());
        return localIntent;
    }

    public static PendingIntent getPendingIntent(Context context, boolean paramBoolean, CardType cardType) {
        // The request code comes from the card type and the flag, so pending intents for different
        // cards do not replace each other.
        return PendingIntent.getActivity(context, cardType.getRequestCode(paramBoolean), createIntent(context, paramBoolean, cardType), 134217728);
    }

    private static void showNotification(Context paramContext, CharSequence paramCharSequence1, CharSequence paramCharSequence2, int icon, CardType cardType) {
        // Zero means no icon was given, so the app logo is used.
        if (icon == 0) {
            icon = R.drawable.v2_logo_notification;
        }
        android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(paramContext).setSmallIcon(icon);
        builder.setContentIntent(getPendingIntent(paramContext, false, cardType));
        android.support.v4.app.NotificationCompat.Builder configuredBuilder = builder.setAutoCancel(true);
        RemoteViews remoteViews = new RemoteViews(paramContext.getPackageName(), R.layout.v2_master_notification_savings);
        configuredBuilder.setContent(remoteViews);
        remoteViews.setImageViewResource(R.id.v2_master_notification_icon, icon);
        remoteViews.setTextViewText(R.id.v2_master_notification_savings_title, paramCharSequence1);
        remoteViews.setTextViewText(R.id.v2_master_notification_savings_message, paramCharSequence2);
        getNotificationManager(paramContext).notify(7, configuredBuilder.getNotification());
    }

    public static void showSleepModeNotification(Context paramContext, boolean paramBoolean) {
        long l = 0L;
        clearNotifications(paramContext);
        CharSequence localCharSequence1;
        if (paramBoolean) {
            localCharSequence1 = paramContext.getResources().getString(R.string.drarino_sleep_mode_on_notification_message);
        } else {
            TimeRange localTimeRange1 = SleepModeManager.getInstance().getSleepRecord();
            long i = localTimeRange1.getDuration();
            long j = SleepModeManager.computeSleepTime(localTimeRange1);
            long k = i - j;

            long timeRange = TimeRange.startOfToday();
            // The window ends at the start of today. It begins up to three days (259200000 ms)
            // earlier, but never before first install.
            long m = Math.max(timeRange - 259200000L, DeviceUtils.getFirstInstallTime(paramContext));
            TimeRange localTimeRange3 = new TimeRange(m, timeRange - m);
            WebDataManager localWebDataManager = WebDataManager.getInstance(paramContext);
            TrafficFilter localTrafficFilter = TrafficFilter.forUid(-3, AppSettings.getInstance(paramContext).getCarrierFilter());
            CounterSnapshot localCounterSnapshot = localWebDataManager.queryCounterSnapshot(localTimeRange3, localTrafficFilter, null);
            localCounterSnapshot.setActive(true);
            TrafficRecord2 localTrafficRecord2 = localCounterSnapshot.updateSubscription();
            localCounterSnapshot.release();
            // An empty window, as on the install day, leaves the estimate at 0, which then falls
            // into the low clamp range.
            if (localTimeRange3.getDuration() > 0L)
                l = (long) ((j * 0.5D + k * 1.5D) * localTrafficRecord2.getTotalBytes() / localTimeRange3.getDuration());
            Random localRandom = new Random();
            // Clamped with jitter. Below 512000 bytes (500 KiB) the value becomes 512000 to
            // 614399. Above 5 MiB it becomes 4194305 to 5242880.
            if (l < 512000L) {
                l = 512000 + localRandom.nextInt(102400);
            } else if (l > 5242880L)
                l = 5242880 - localRandom.nextInt(1048576);
            localCharSequence1 = formatHighlighted(paramContext, R.string.drarino_sleep_mode_off_notification_message, ByteSizeFormatter.format(l));
        }
        Resources localResources = paramContext.getResources();

        showNotification(paramContext, localResources.getString(paramBoolean ? R.string.drarino_sleep_mode_on_notification_title : R.string.drarino_sleep_mode_off_notification_title), localCharSequence1,
                paramBoolean ? R.drawable.drarino_sleep_mode_on_notification : R.drawable.drarino_sleep_mode_off_notification,
                CardType.SleepModeCard);
    }

    private static void showScreenlockNotification(Context paramContext, CharSequence paramCharSequence1, CharSequence paramCharSequence2, List paramList, CardType cardType) {
        clearNotifications(paramContext);
        android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(paramContext).setSmallIcon(R.drawable.drarino_screenlock_notification_icon);
        builder.setContentIntent(getPendingIntent(paramContext, false, cardType));
        android.support.v4.app.NotificationCompat.Builder configuredBuilder = builder.setAutoCancel(true);
        RemoteViews remoteViews = new RemoteViews(paramContext.getPackageName(), R.layout.drarino_screenlock_notification);
        configuredBuilder.setContent(remoteViews);
        remoteViews.setImageViewResource(R.id.drarino_screenlock_notification_icon, R.drawable.drarino_screenlock_notification_icon);
        remoteViews.setTextViewText(R.id.drarino_screenlock_notification_title, paramCharSequence1);
        remoteViews.setTextViewText(R.id.drarino_screenlock_notification_message, paramCharSequence2);
        int[] arrayOfInt = {R.id.drarino_screenlock_app1, R.id.drarino_screenlock_app2, R.id.drarino_screenlock_app3};
        // Only the first three bitmaps are used, and slots past the end of the list are hidden. A
        // null list leaves all slots unchanged.
        if (paramList != null)
            for (int i = 0; i < arrayOfInt.length; ++i) {
                if (i < paramList.size()) {
                    remoteViews.setImageViewBitmap(arrayOfInt[i], (Bitmap) paramList.get(i));
                }
                remoteViews.setViewVisibility(arrayOfInt[i], i < paramList.size() ? 0 : 8);
            }
        getNotificationManager(paramContext).notify(8, configuredBuilder.getNotification());
    }

    /**
     * The formatted string must contain paramString verbatim. Only its first occurrence is
     * coloured.
     */
    private static CharSequence formatHighlighted(Context paramContext, int paramInt, String paramString) {
        String str = paramContext.getResources().getString(paramInt, paramString);
        SpannableString localSpannableString = new SpannableString(str);
        int i = str.indexOf(paramString);
        localSpannableString.setSpan(new ForegroundColorSpan(paramContext.getResources().getColor(R.color.drarino_notification_green)), i, i + paramString.length(), 0);
        return localSpannableString;
    }

    public static void showSleepModeAdvice(Context paramContext) {
        clearNotifications(paramContext);
        // Matches the 500 KiB lower bound of the estimate shown when sleep mode ends.
        String str = "500K";
        CharSequence localCharSequence = formatHighlighted(paramContext, R.string.drarino_sleep_mode_advise_notification_message, str);
        showNotification(paramContext, paramContext.getResources().getString(R.string.drarino_sleep_mode_advise_notification_title), localCharSequence, R.drawable.drarino_sleep_mode_on_notification, CardType.SleepModeCard);
    }

    public static void cancelSleepModeNotification(Context paramContext) {
        getNotificationManager(paramContext).cancel(7);
    }

    public static void showScreenLockNotification(Context paramContext, String paramString1, int paramInt, List paramList, String paramString2) {
        String str1 = paramContext.getResources().getString(R.string.drarino_screenlock_notification_title, paramString1);
        String str2 = paramContext.getResources().getString(R.string.drarino_screenlock_notification_message, Integer.valueOf(paramInt), paramString2);
        SpannableString localSpannableString = new SpannableString(str2);
        // Same rule as formatHighlighted: paramString2 must appear verbatim in the message text.
        int i = str2.indexOf(paramString2);
        localSpannableString.setSpan(new ForegroundColorSpan(paramContext.getResources().getColor(R.color.red)), i, i + paramString2.length(), 0);
        showScreenlockNotification(paramContext, str1, localSpannableString, paramList, CardType.ScreenLock);
    }

    public static void cancelScreenlock(Context paramContext) {
        getNotificationManager(paramContext).cancel(8);
    }

    private static void clearNotifications(Context paramContext) {
        cancelScreenlock(paramContext);
        cancelSleepModeNotification(paramContext);
    }

    /**
     * Runs what a notification button asks for without opening the app.
     */
    public static final class NotificationBroadcastReceiver extends BroadcastReceiver {
        public static PendingIntent getBroadcastIntent(Context context, NotificationAction action) {
            Intent intent = new Intent(context, NotificationBroadcastReceiver.class).setAction(action.name());
            return PendingIntent.getBroadcast(context, action.ordinal(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (NotificationAction.ENABLE_SAVINGS.name().equals(intent.getAction())) {
                VpnHelper.enableSavings(context, true);
            }
        }
    }
}
