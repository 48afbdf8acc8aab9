/*
 * Wraps a private SharedPreferences file named in the constructor, read directly and written
 * through one Editor created up front. putString only stages a value in that editor. Nothing is
 * saved, and getString does not see the value, until commit writes the staged values
 * synchronously.
 */
package com.opera.max.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.opera.max.BoostApplication;

// Thin wrapper around a named SharedPreferences file and its editor
@SuppressLint("CommitPrefEdits")
public final class PreferenceStore {
    private final SharedPreferences prefs;
    private final Editor editor;

    public PreferenceStore(String name) {
        this.prefs = BoostApplication.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        this.editor = this.prefs.edit();
    }

    public final String getString(String key, String defValue) {
        return this.prefs.getString(key, defValue);
    }

    public final void putString(String key, String value) {
        this.editor.putString(key, value);
    }

    public final void commit() {
        this.editor.commit();
    }
}
