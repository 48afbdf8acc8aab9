/*
 * Shows and hides the soft keyboard through InputMethodManager, using a context stored by init.
 */
package com.opera.max.util;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

public class SoftInputUtils {
    private static Context appContext;
    private static SoftInputMode softInputMode = SoftInputMode.ADJUST_RESIZE;
    private static List viewList = new ArrayList(1);
    static Handler mainHandler;

    /**
     * Must run before showKeyboard or hideKeyboard, which both read appContext.
     */
    public static void init(Context context) {
        appContext = context;
        // The handler is bound to the main looper, so init can run on any thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Flag 0 requests the keyboard without SHOW_IMPLICIT or SHOW_FORCED.
     */
    public static void showKeyboard(View v) {
        ((InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(v, 0);
    }

    /**
     * Does nothing for a null view or for one not attached to a window, since there is then no
     * token to hide from.
     */
    public static void hideKeyboard(View v) {
        if (v != null) {
            IBinder token = v.getWindowToken();
            if (token != null) {
                ((InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(token, 0, null);
            }
        }
    }

}
