/*
 * Holds one process-wide feedback agent and turns developer replies that arrive during a sync into
 * a status-bar notification that opens DrarinoConversationActivity. init must run first, because
 * sync and getContactInfo do nothing while the agent is null, and the reply listener and
 * onNewReply need the Context that init stores. sync hands the shared listener to the default
 * conversation. For one reply the listener formats the reply's content, for several it formats
 * their count, and then it passes the text to onNewReply.
 */
package com.umeng.fb;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.trafficctr.miui.R;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.UserInfo;

import java.util.List;
import java.util.Locale;

public class DrarinoFeedbackManager {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static DrarinoFeedbackManager sInstance;

    public static DrarinoFeedbackManager getInstance() {
        if (sInstance == null) {
            sInstance = new DrarinoFeedbackManager();
        }
        return sInstance;
    }

    Context mContext;
    private FeedbackAgent mUmengAgent;
    public static final String KEY_UMENG_CONTACT_INFO_PLAIN_TEXT = "plain";

    /**
     * The agent is built only once, but the context is replaced on every call. If init runs twice
     * with different contexts, the first agent is kept and notifications use the second context.
     */
    public void init(Context context) {
        mContext = context;
        if (mUmengAgent == null) {
            mUmengAgent = new FeedbackAgent(context);
        }
    }

    public FeedbackAgent getAgent() {
        return mUmengAgent;
    }

    public void sync() {
        if (mUmengAgent != null) {
            // Before init this is a no-op, so no listener callback fires.
            mUmengAgent.getDefaultConversation().sync(mSyncListener);
        }
    }

    private final Conversation.SyncListener mSyncListener = new Conversation.SyncListener() {
        @Override
        public void onSendUserReply(List replyList) {
            // no-op
        }

        @Override
        public void onReceiveDevReply(List replyList) {
            if (replyList != null && replyList.size() > 0) {
                String str;
                // A single reply's text goes into the single-message format string. For three
                // replies, the multiple-message format string receives the number 3.
                if (replyList.size() == 1) {
                    str = mContext.getString(R.string.umeng_fb_notification_content_formatter_single_msg);
                    str = String.format(Locale.US, str, ((DevReply) replyList.get(0)).getContent());
                } else {
                    str = mContext.getString(R.string.umeng_fb_notification_content_formatter_multiple_msg);
                    str = String.format(Locale.US, str, replyList.size());
                }

                // Any exception from posting the notification is dropped so the sync callback
                // still returns normally.
                try {
                    onNewReply(str);
                } catch (Exception e) {
                    // do nothing
                }
            }
        }
    };

    public String getContactInfo() {
        String result = "";
        if (mUmengAgent != null) {
            UserInfo userInfo = mUmengAgent.getUserInfo();
            if (userInfo != null) {
                // Reads the "plain" entry that b_2 writes. It returns "" when the agent or user
                // info is missing, but Map.get gives null when the key is absent.
                result = userInfo.getContact().get(KEY_UMENG_CONTACT_INFO_PLAIN_TEXT);
            }
        }
        return result;
    }

    /**
     * Every notification posts under this fixed id, so a newer one replaces the earlier one
     * instead of stacking.
     */
    private static final int NEW_REPLY_NOTIFICATION_ID = 0;

    final void onNewReply(String notificationContent) {
        NotificationManager manager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(mContext, DrarinoConversationActivity.class);
        // FLAG_ACTIVITY_NEW_TASK allows the start from a Context that need not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent and updates it
        // each time.
        PendingIntent resultIntent = PendingIntent.getActivity(
                mContext,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        String tickerText = mContext.getString(R.string.umeng_fb_notification_ticker_text);
        // Title and ticker share one string, and auto-cancel clears the notification once it is
        // tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.drawable.umeng_fb_statusbar_icon)
                .setContentTitle(tickerText)
                .setTicker(tickerText)
                .setContentText(notificationContent)
                .setAutoCancel(true)
                .setContentIntent(resultIntent);

        manager.notify(NEW_REPLY_NOTIFICATION_ID, builder.getNotification());
    }
}
