package com.opera.max.web;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One key the user set in DirectedSettings, with the time it was set.
 */
final class UserSetting {
    final long startTime;

    UserSetting(DirectedSettings owner, JSONObject json) throws JSONException {
        startTime = json.getLong("startTime");
    }

    UserSetting(DirectedSettings owner, long startTime) {
        this.startTime = startTime;
    }
}
