package com.opera.max.util;

import android.os.Build;

/**
 * Version dependent helper; from API level 9 on a {@link StrictModeDiskReads} instance is used.
 */
public class VersionAdapter {

    private static VersionAdapter instance = null;

    /**
     * Created on the first call and then reused, so the SDK check runs only once.
     */
    public static VersionAdapter getInstance() {
        if (instance == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                instance = new StrictModeDiskReads();
            } else {
                instance = new VersionAdapter();
            }
        }
        return instance;
    }

    /**
     * Does nothing here. This base class is the instance returned below GINGERBREAD.
     */
    public void setEnabled(boolean enabled) {
        // EMPTY
    }
}
