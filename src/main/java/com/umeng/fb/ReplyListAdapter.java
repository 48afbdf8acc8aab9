/*
 * Adapts the activity's default conversation to a list view: count and items read the reply list
 * afresh on each call, so rows follow the conversation as it changes, and each row is a single
 * text view whose alignment and opacity come from the reply's type and the activity's
 * repliesSending set.
 */
package com.umeng.fb;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;

/**
 * Rows of the default conversation: the developer's replies on the left, the user's on the right,
 * a reply still being sent shown faded.
 */
class ReplyListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final DrarinoConversationActivity activity;

    ReplyListAdapter(Context context, DrarinoConversationActivity activity) {
        this.inflater = LayoutInflater.from(context);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.defaultConversation.getReplyList().size();
    }

    @Override
    public Reply getItem(int position) {
        return activity.defaultConversation.getReplyList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; text, gravity and alpha are all reset below, so
        // nothing from its previous reply stays.
        TextView view = (TextView) (convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
        Reply reply = getItem(position);
        view.setText(reply.getContent());
        // Any reply other than a DevReply is right-aligned as the user's.
        view.setGravity(reply instanceof DevReply ? Gravity.LEFT : Gravity.RIGHT);
        view.setAlpha(activity.repliesSending.contains(reply) ? 0.5f : 1f);
        return view;
    }
}
