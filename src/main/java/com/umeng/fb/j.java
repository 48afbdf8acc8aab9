/*
 * Sync listener that calls notifyDataSetChanged on a.h once user replies are sent, so the list
 * redraws them.
 */
package com.umeng.fb;

import com.umeng.fb.model.Conversation;

import java.util.List;

class j implements Conversation.SyncListener {
    final ConversationActivity a;

    j(ConversationActivity activity) {
        this.a = activity;
    }

    @Override
    public void onSendUserReply(List replyList) {
        a.h.notifyDataSetChanged();
    }

    @Override
    public void onReceiveDevReply(List replyList) {
    }
}
