/*
 * Holds one banner entry read from a JSON object: url is required and a missing one throws
 * JSONException, while href and title fall back to null and openWith to 1 when absent.
 */
package com.opera.max.ui.v2.services;

import com.opera.max.util.JsonDeserializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerItem implements JsonDeserializable {
    public String url;
    public String href;
    public String title;
    public int openWith;

    @Override
    public final JsonDeserializable fromJson(JSONObject jsonObject)
            throws JSONException {
        this.url = jsonObject.getString("url");
        this.href = jsonObject.optString("href", null);
        this.title = jsonObject.optString("title", null);
        this.openWith = jsonObject.optInt("openWith", 1);
        return this;
    }
}
