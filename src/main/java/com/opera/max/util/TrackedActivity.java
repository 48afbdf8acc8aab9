/*
 * Activities extending this class record the last resumed one in a static field. Destroying that
 * same activity clears it.
 */
package com.opera.max.util;

import android.app.Activity;

public class TrackedActivity extends Activity {
    private static Activity sActivity;

    @Override
    protected void onResume() {
        super.onResume();
        sActivity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check keeps a newer resumed activity when an older one is destroyed.
        if (sActivity == this) {
            sActivity = null;
        }
    }

    public static Activity getCurrentActivity() {
        return sActivity;
    }
}
