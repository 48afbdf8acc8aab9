/*
 * Saves preference edits asynchronously with apply on SDK 9 through 17, and synchronously with
 * commit on any other level.
 */
package com.opera.max.util;

import android.content.SharedPreferences;
import android.os.Build;

public final class EditorCompat {

    public static void applyEditor(SharedPreferences.Editor editor) {
        if ((Build.VERSION.SDK_INT >= 9) && (Build.VERSION.SDK_INT <= 17)) {
            editor.apply();
        } else {
            editor.commit();
        }
    }
}
