/*
 * Reads one event entry from JSON. Every field except openWith is required, so a missing key
 * throws JSONException, while openWith defaults to 1.
 */
package com.opera.max.ui.v2.services;

import com.opera.max.util.JsonDeserializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EventItem extends BaseItem {
    public String title;
    public String desc;
    public String picUrl;
    public String href;
    public String startTime;
    public String endTime;
    public int openWith;

    @Override
    public final JsonDeserializable fromJson(JSONObject jsonObject)
            throws JSONException {
        this.title = jsonObject.getString("title");
        this.desc = jsonObject.getString("desc");
        // The JSON key is "pic", not "picUrl".
        this.picUrl = jsonObject.getString("pic");
        this.href = jsonObject.getString("href");
        // Start and end times are kept as raw strings, unparsed, and the events list shows them
        // joined by " ~ ".
        this.startTime = jsonObject.getString("startTime");
        this.endTime = jsonObject.getString("endTime");
        this.type = jsonObject.getString("type");
        this.openWith = jsonObject.optInt("openWith", 1);

        return this;
    }
}
