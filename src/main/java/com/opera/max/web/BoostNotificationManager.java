/*
 * Builds and posts the app's custom-layout notifications: sleep mode status and advice under id 7,
 * and a screen-lock summary under id 8. Each one opens DrarinoStartActivity at a given card. Every
 * public show method first cancels both ids, so only one of the two can be shown at a time. The
 * sleep-mode-off message estimates data saved from recent usage, and a nested receiver handles a
 * notification button action.
 */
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

public final class BoostNotificationManager {
    private static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * clearTask chooses between clearing the whole task and clearing down to the existing
     * activity. The extras mark the launch as coming from a notification and name the card to
     * open.
     */
    public static Intent createIntent(Context context, boolean clearTask, CardType cardType) {
        Intent intent = new Intent(context, DrarinoStartActivity.class);
        intent.setFlags(clearTask ? Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                : Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("notification_launched_activity", true);
        intent.putExtra("EXTRA_SHOW_FRAGMENT", cardType.name());
        return intent;
    }

    /**
     * FLAG_UPDATE_CURRENT replaces the extras of any existing PendingIntent with the same request
     * code.
     */
    public static PendingIntent getPendingIntent(Context context, boolean clearTask, CardType cardType) {
        return PendingIntent.getActivity(context, cardType.getRequestCode(clearTask), createIntent(context, clearTask, cardType), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * An icon of 0 means the default logo. The same icon is used in the status bar and in the
     * layout. Posting under id 7 replaces any earlier notification with that id.
     */
    private static void showNotification(Context context, CharSequence title, CharSequence message, int icon, CardType cardType) {
        if (icon == 0) {
            icon = R.drawable.v2_logo_notification;
        }
        android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(context).setSmallIcon(icon);
        builder.setContentIntent(getPendingIntent(context, false, cardType));
        android.support.v4.app.NotificationCompat.Builder configuredBuilder = builder.setAutoCancel(true);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.v2_master_notification_savings);
        configuredBuilder.setContent(remoteViews);
        remoteViews.setImageViewResource(R.id.v2_master_notification_icon, icon);
        remoteViews.setTextViewText(R.id.v2_master_notification_savings_title, title);
        remoteViews.setTextViewText(R.id.v2_master_notification_savings_message, message);
        getNotificationManager(context).notify(7, configuredBuilder.getNotification());
    }

    public static void showSleepModeNotification(Context context, boolean active) {
        long estimate = 0L;
        clearNotifications(context);
        CharSequence message;
        if (active) {
            message = context.getResources().getString(R.string.drarino_sleep_mode_on_notification_message);
        } else {
            TimeRange sleepRecord = SleepModeManager.getInstance().getSleepRecord();
            long recordDuration = sleepRecord.getDuration();
            long sleepTime = SleepModeManager.computeSleepTime(sleepRecord);
            long awakeTime = recordDuration - sleepTime;

            long todayStart = TimeRange.startOfToday();
            // The window reaches back 259200000 ms (72 hours) from the start of today, but never
            // before the first install.
            long windowStart = Math.max(todayStart - 259200000L, DeviceUtils.getFirstInstallTime(context));
            TimeRange window = new TimeRange(windowStart, todayStart - windowStart);
            WebDataManager webDataManager = WebDataManager.getInstance(context);
            TrafficFilter filter = TrafficFilter.forUid(-3, AppSettings.getInstance(context).getCarrierFilter());
            CounterSnapshot snapshot = webDataManager.queryCounterSnapshot(window, filter, null);
            snapshot.setActive(true);
            TrafficRecord2 usage = snapshot.updateSubscription();
            snapshot.release();
            // If the app was installed today, the window length is zero or negative and the
            // estimate stays 0, so it is lifted into the random floor range.
            if (window.getDuration() > 0L)
                estimate = (long) ((sleepTime * 0.5D + awakeTime * 1.5D) * usage.getTotalBytes() / window.getDuration());
            Random random = new Random();
            // Low results become 512000 to 614399; high results become 4194305 to 5242880.
            if (estimate < 512000L) {
                estimate = 512000 + random.nextInt(102400);
            } else if (estimate > 5242880L)
                estimate = 5242880 - random.nextInt(1048576);
            message = formatHighlighted(context, R.string.drarino_sleep_mode_off_notification_message, ByteSizeFormatter.format(estimate));
        }
        Resources resources = context.getResources();

        showNotification(context, resources.getString(active ? R.string.drarino_sleep_mode_on_notification_title : R.string.drarino_sleep_mode_off_notification_title), message,
                active ? R.drawable.drarino_sleep_mode_on_notification : R.drawable.drarino_sleep_mode_off_notification,
                CardType.SleepModeCard);
    }

    /**
     * Fills up to three icon slots. Slots past the end of the list are hidden (8 is GONE, 0 is
     * VISIBLE). A null list leaves the slots as the layout defines them.
     */
    private static void showScreenlockNotification(Context context, CharSequence title, CharSequence message, List appIcons, CardType cardType) {
        clearNotifications(context);
        android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(context).setSmallIcon(R.drawable.drarino_screenlock_notification_icon);
        builder.setContentIntent(getPendingIntent(context, false, cardType));
        android.support.v4.app.NotificationCompat.Builder configuredBuilder = builder.setAutoCancel(true);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.drarino_screenlock_notification);
        configuredBuilder.setContent(remoteViews);
        remoteViews.setImageViewResource(R.id.drarino_screenlock_notification_icon, R.drawable.drarino_screenlock_notification_icon);
        remoteViews.setTextViewText(R.id.drarino_screenlock_notification_title, title);
        remoteViews.setTextViewText(R.id.drarino_screenlock_notification_message, message);
        int[] appSlotIds = {R.id.drarino_screenlock_app1, R.id.drarino_screenlock_app2, R.id.drarino_screenlock_app3};
        if (appIcons != null)
            for (int i = 0; i < appSlotIds.length; ++i) {
                if (i < appIcons.size()) {
                    remoteViews.setImageViewBitmap(appSlotIds[i], (Bitmap) appIcons.get(i));
                }
                remoteViews.setViewVisibility(appSlotIds[i], i < appIcons.size() ? 0 : 8);
            }
        getNotificationManager(context).notify(8, configuredBuilder.getNotification());
    }

    /**
     * The formatted string must contain highlight verbatim. Only its first occurrence is
     * coloured.
     */
    private static CharSequence formatHighlighted(Context context, int messageId, String highlight) {
        String text = context.getResources().getString(messageId, highlight);
        SpannableString spannable = new SpannableString(text);
        int start = text.indexOf(highlight);
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.drarino_notification_green)), start, start + highlight.length(), 0);
        return spannable;
    }

    /**
     * Highlights a fixed amount in the advice text.
     */
    public static void showSleepModeAdvice(Context context) {
        clearNotifications(context);
        String amount = "500K";
        CharSequence message = formatHighlighted(context, R.string.drarino_sleep_mode_advise_notification_message, amount);
        showNotification(context, context.getResources().getString(R.string.drarino_sleep_mode_advise_notification_title), message, R.drawable.drarino_sleep_mode_on_notification, CardType.SleepModeCard);
    }

    public static void cancelSleepModeNotification(Context context) {
        getNotificationManager(context).cancel(7);
    }

    /**
     * The duration fills the title; the app count and usage fill the message, and the usage is
     * shown in red.
     */
    public static void showScreenLockNotification(Context context, String duration, int appCount, List appIcons, String usage) {
        String title = context.getResources().getString(R.string.drarino_screenlock_notification_title, duration);
        String message = context.getResources().getString(R.string.drarino_screenlock_notification_message, Integer.valueOf(appCount), usage);
        SpannableString spannable = new SpannableString(message);
        // Same rule as formatHighlighted: usage must appear verbatim in the message text.
        int start = message.indexOf(usage);
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)), start, start + usage.length(), 0);
        showScreenlockNotification(context, title, spannable, appIcons, CardType.ScreenLock);
    }

    public static void cancelScreenlock(Context context) {
        getNotificationManager(context).cancel(8);
    }

    private static void clearNotifications(Context context) {
        cancelScreenlock(context);
        cancelSleepModeNotification(context);
    }

    /**
     * Runs what a notification button asks for without opening the app.
     */
    public static final class NotificationBroadcastReceiver extends BroadcastReceiver {
        /**
         * The action name becomes the intent action, and its ordinal the request code, so each
         * action keeps its own PendingIntent.
         */
        public static PendingIntent getBroadcastIntent(Context context, NotificationAction action) {
            Intent intent = new Intent(context, NotificationBroadcastReceiver.class).setAction(action.name());
            return PendingIntent.getBroadcast(context, action.ordinal(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only ENABLE_SAVINGS is handled; any other action is ignored.
            if (NotificationAction.ENABLE_SAVINGS.name().equals(intent.getAction())) {
                VpnHelper.enableSavings(context, true);
            }
        }
    }
}
