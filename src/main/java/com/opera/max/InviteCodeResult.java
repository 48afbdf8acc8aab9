package com.opera.max;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The invite-code server's answer: a JSON object whose "status" is 0 when the code is accepted.
 */
public final class InviteCodeResult {
    public final boolean accepted;

    private InviteCodeResult(boolean accepted) {
        this.accepted = accepted;
    }

    /** Null when the body is no JSON object with a status. */
    static InviteCodeResult parse(String body) {
        try {
            return new InviteCodeResult(new JSONObject(body).getInt("status") == 0);
        } catch (JSONException e) {
            return null;
        }
    }
}
