/*
 * Content validator for fetchers: it throws ContentParseException, wrapping the JSONException,
 * unless the bytes decoded with the platform default charset parse as a JSON object. The parsed
 * object is discarded.
 */
package com.opera.max.ui.v2.services;

import com.opera.max.util.ContentParseException;
import com.opera.max.util.ContentParser;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonChecker implements ContentParser {
    private JsonChecker() {
    }

    JsonChecker(byte unused) {
        this();
    }

    // Only checks that the content is a valid JSON object
    @Override
    public final void parse(byte[] bytes)
            throws ContentParseException {
        try {
            new JSONObject(new String(bytes));
            return;
        } catch (JSONException e) {
            throw new ContentParseException(e);
        }
    }
}
