/*
 * Temporarily allows disk reads on the current thread under StrictMode. Enabling saves that
 * thread's policy while allowing reads, and disabling restores it. Only one saved policy is held,
 * so enable and disable calls must pair up on the same thread.
 */
package com.opera.max.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.StrictMode;

@TargetApi(9)
final class StrictModeDiskReads extends VersionAdapter {

    private static StrictMode.ThreadPolicy savedPolicy = null;
    private static StrictMode.ThreadPolicy defaultPolicy = null;

    @Override
    public final void setEnabled(boolean enabled) {
        if(Build.VERSION.SDK_INT < 9) {
            return;
        }

        if (enabled) {
            // A repeated enable keeps the first saved policy, so the policy in force before the
            // first enable is the one restored.
            if(savedPolicy == null) {
                savedPolicy = StrictMode.allowThreadDiskReads();
            }
        } else {
            if (savedPolicy != null) {
                StrictMode.setThreadPolicy(savedPolicy);
                savedPolicy = null;
            }
        }
    }
}
