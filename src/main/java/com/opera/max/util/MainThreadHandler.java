/*
 * Static Handler on the main looper, used by ThreadUtils to post work to the UI thread.
 */
package com.opera.max.util;

import android.os.Handler;
import android.os.Looper;

final class MainThreadHandler {
    static Handler handler = new Handler(Looper.getMainLooper());
}
