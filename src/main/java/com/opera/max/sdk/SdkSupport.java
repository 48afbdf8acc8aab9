package com.opera.max.sdk;

import android.content.Context;

import com.opera.max.web.VpnHelper;

/**
 * Gate of the SDK services: other apps are served only while the VPN is supported here.
 */
public final class SdkSupport {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static boolean isSupported() {
        return context != null && VpnHelper.isVpnSupported(context);
    }
}
