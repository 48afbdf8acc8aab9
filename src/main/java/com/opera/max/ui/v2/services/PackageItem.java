/*
 * Reads one package entry from JSON. Title, desc, type and an integer price are required, while
 * showAtHome defaults to false. An action is built only when an "action" object holds an "sms"
 * object, and that object's number and message are then required. Otherwise action stays null and
 * the row gets no purchase handler.
 */
package com.opera.max.ui.v2.services;

import com.opera.max.util.JsonDeserializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageItem extends BaseItem {
    public String title;
    public String desc;
    public int price;
    public ItemAction action;
    public boolean showAtHome;

    @Override
    public final JsonDeserializable fromJson(JSONObject jsonObject)
            throws JSONException {
        this.title = jsonObject.getString("title");
        this.desc = jsonObject.getString("desc");
        this.type = jsonObject.getString("type");
        this.price = jsonObject.getInt("price");
        this.showAtHome = jsonObject.optBoolean("showAtHome", false);
        JSONObject actionJson = jsonObject.optJSONObject("action");
        if (actionJson != null) {
            JSONObject smsJson = actionJson.optJSONObject("sms");
            if (smsJson != null) {
                String number = smsJson.getString("number");
                String message = smsJson.getString("message");
                this.action = new SmsAction(this, number, message);
            }
        }
        return this;
    }
}
