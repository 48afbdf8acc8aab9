/*
 * Shows toasts while reusing one Toast per key, so repeated calls with the same key update the
 * existing toast instead of stacking new ones. Toasts are held weakly, and cleared entries are
 * pruned on each call.
 */
package com.opera.max.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

// Shows toast messages, reusing one toast per key
public final class ToastManager {
    private static final Map<String, WeakReference<Toast>> toastCache = new HashMap<String, WeakReference<Toast>>();

    @SuppressLint("ShowToast")
    public static void showToast(Context context, String key, String message, int duration) {
        // Drops entries whose toast has been garbage collected, so the map does not keep growing
        // with dead keys.
        Iterator<WeakReference<Toast>> iter = toastCache.values().iterator();
        while (iter.hasNext()) {
            WeakReference<Toast> ref = iter.next();
            if (ref.get() == null) {
                iter.remove();
            }
        }

        WeakReference<Toast> ref = toastCache.get(key);
        Toast toast = ref != null ? ref.get() : null;

        if (toast != null) {
            toast.setText(message);
            toast.setDuration(duration);
        } else {
            toast = Toast.makeText(context, message, duration);
            toastCache.put(key, new WeakReference<Toast>(toast));
        }

        ToastHelper.showToast(toast);
    }

    public static void showToast(Context context, String message, int duration) {
        // The message doubles as the key, so identical messages share one toast.
        showToast(context, message, message, duration);
    }
}
