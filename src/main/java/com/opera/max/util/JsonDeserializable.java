/*
 * Object that fills itself from a JSONObject; JsonListParser creates one per array element.
 */
package com.opera.max.util;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonDeserializable {
    JsonDeserializable fromJson(JSONObject jsonobject) throws JSONException;
}
