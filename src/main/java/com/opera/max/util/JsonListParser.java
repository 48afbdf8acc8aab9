/*
 * Turns a JSON array of objects into a list of elementType instances, each made by its no-argument
 * constructor and then filled by fromJson.
 */
package com.opera.max.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonListParser {
    public static List parseList(JSONArray array,
                                 Class elementType) throws JSONException {
        List list = new ArrayList();
        // Elements are cast to JSONObject, so a non-object element throws ClassCastException.
        Iterator iterator = (new JsonArrayIterable(array, JSONObject.class)).iterator();

        do {
            if (!iterator.hasNext()) {
                break;
            }

            JSONObject cacheInfo = (JSONObject) iterator.next();

            try {
                // elementType needs an accessible no-argument constructor and must implement
                // JsonDeserializable. Instantiation failures skip that element, while a
                // JSONException from fromJson propagates.
                JsonDeserializable obj = (JsonDeserializable) elementType.newInstance();
                // The list holds fromJson's return value, not necessarily the instance just
                // created.
                list.add(elementType.cast(obj.fromJson(cacheInfo)));
            } catch (InstantiationException ex) {
                ex.printStackTrace();
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
            }
        } while (true);
        return list;
    }

}
