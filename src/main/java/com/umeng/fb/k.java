/*
 * Registered as a sync listener for FeedbackAgent. A null or empty reply list produces no message
 * at all.
 */
package com.umeng.fb;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.DevReply;

import java.util.List;
import java.util.Locale;

/**
 * Turns newly received developer replies into a message and hands it to the
 * feedback agent.
 */
class k implements Conversation.SyncListener {
    final FeedbackAgent a;

    k(FeedbackAgent agent) {
        this.a = agent;
    }

    @Override
    public void onSendUserReply(List replyList) {
    }

    @Override
    public void onReceiveDevReply(List replyList) {
        String notificationText = "";
        if (replyList != null && replyList.size() > 0) {
            if (replyList.size() == 1) {
                // One reply fills the format string with its content. Several fill the other
                // format string with their count, for example 4.
                String msgFormatter = a.b_3.getResources().getString(
                        com.umeng.fb.b.e.c(a.b_3));
                notificationText = String.format(Locale.US,
                        msgFormatter, ((DevReply) replyList.get(0)).getContent());
            } else {
                String reminder = a.b_3.getResources().getString(
                        com.umeng.fb.b.e.d(a.b_3));
                // Locale.US keeps the count's digits the same on every device locale.
                notificationText = String.format(Locale.US,
                        reminder, replyList.size());
            }

            // A failure in a.a is printed and swallowed, so the sync callback is not interrupted.
            try {
                a.a(notificationText);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
