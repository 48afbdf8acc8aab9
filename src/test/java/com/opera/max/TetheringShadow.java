package com.opera.max;

import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's tethering service: Robolectric has none, so the hidden getTetheredIfaces the app
 * reads (TetherAdapter) would wait for it. Here no interface is tethered.
 */
@Implements(className = "android.net.TetheringManager", minSdk = Build.VERSION_CODES.R, isInAndroidSdk = false)
public class TetheringShadow {

    @Implementation
    protected String[] getTetheredIfaces() {
        return new String[0];
    }
}
