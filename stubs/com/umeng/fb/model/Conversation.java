// Stand-in for the Umeng feedback SDK's Conversation (not served by any registry): with no feedback
// server the conversation lives in SharedPreferences. sync() stores the user's new replies and takes
// in replies that appeared in storage since the last sync (developer replies put there), then
// reports both to the listener.
package com.umeng.fb.model;

import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private static final String KEY = "replies";

    /** Sync results. Both forms of the sent-replies callback are made; a listener takes either. */
    public interface SyncListener {
        default void onSendUserReply(List<Reply> sent) {
        }

        default void onSendUserReply(List<Reply> sent, boolean failed) {
        }

        default void onFetchReply(List<Reply> fetched) {
        }

        void onReceiveDevReply(List<Reply> devReplies);
    }

    private final SharedPreferences prefs;
    private final List<Reply> replies = new ArrayList<Reply>();
    private final List<Reply> unsent = new ArrayList<Reply>();
    private int storedCount;

    public Conversation(SharedPreferences prefs) {
        this.prefs = prefs;
        replies.addAll(load(0));
        storedCount = replies.size();
    }

    public List<Reply> getReplyList() {
        return replies;
    }

    public void addUserReply(String content) {
        Reply reply = new Reply(content, System.currentTimeMillis());
        replies.add(reply);
        unsent.add(reply);
    }

    public void sync(SyncListener listener) {
        List<Reply> fetched = load(storedCount);
        List<Reply> devReplies = new ArrayList<Reply>();
        for (Reply reply : fetched) {
            if (reply instanceof DevReply) {
                devReplies.add(reply);
            }
        }
        replies.removeAll(unsent);
        replies.addAll(fetched);
        replies.addAll(unsent);
        JSONArray array = new JSONArray();
        try {
            for (Reply reply : replies) {
                array.put(new JSONObject().put("dev", reply instanceof DevReply)
                        .put("content", reply.getContent()).put("at", reply.getCreatedAt()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        boolean failed = !prefs.edit().putString(KEY, array.toString()).commit();
        List<Reply> sent = new ArrayList<Reply>(unsent);
        if (!failed) {
            storedCount = replies.size();
            unsent.clear();
        }
        listener.onSendUserReply(sent);
        listener.onSendUserReply(sent, failed);
        listener.onFetchReply(fetched);
        listener.onReceiveDevReply(devReplies);
    }

    /** The stored replies from index start on. */
    private List<Reply> load(int start) {
        List<Reply> result = new ArrayList<Reply>();
        try {
            JSONArray array = new JSONArray(prefs.getString(KEY, "[]"));
            for (int i = start; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                String content = o.getString("content");
                long at = o.getLong("at");
                result.add(o.getBoolean("dev") ? new DevReply(content, at) : new Reply(content, at));
            }
        } catch (JSONException e) {
            throw new IllegalStateException("bad stored feedback", e);
        }
        return result;
    }
}
