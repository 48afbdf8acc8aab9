// Stand-in for the Umeng feedback SDK's FeedbackAgent (not served by any registry): gives the default
// conversation and keeps the user's contact info, both in the app's SharedPreferences.
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FeedbackAgent {
    private final SharedPreferences prefs;
    private Conversation conversation;

    public FeedbackAgent(Context context) {
        prefs = context.getSharedPreferences("umeng_feedback", Context.MODE_PRIVATE);
    }

    public Conversation getDefaultConversation() {
        if (conversation == null) {
            conversation = new Conversation(prefs);
        }
        return conversation;
    }

    /** The saved user info, or null if none was saved. */
    public UserInfo getUserInfo() {
        String saved = prefs.getString("contact", null);
        if (saved == null) {
            return null;
        }
        Map<String, String> contact = new HashMap<String, String>();
        try {
            JSONObject o = new JSONObject(saved);
            for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
                String key = keys.next();
                contact.put(key, o.getString(key));
            }
        } catch (JSONException e) {
            throw new IllegalStateException("bad stored contact", e);
        }
        UserInfo info = new UserInfo();
        info.setContact(contact);
        return info;
    }

    public void setUserInfo(UserInfo info) {
        String saved = new JSONObject(info.getContact()).toString();
        prefs.edit().putString("contact", saved).putLong("contact_at", System.currentTimeMillis()).commit();
    }

    /** When the user info was last saved, in epoch millis; 0 if never. */
    public long getUserInfoLastUpdateAt() {
        return prefs.getLong("contact_at", 0);
    }
}
