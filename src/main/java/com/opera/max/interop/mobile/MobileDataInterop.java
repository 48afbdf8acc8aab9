package com.opera.max.interop.mobile;

import android.content.Context;

import com.opera.max.interop.service.InteropServiceHelper;
import com.opera.max.vpn.NativeVPNService;

/**
 * Brings the VPN service up, or ends the running VPN.
 */
public final class MobileDataInterop {
    public static void enable(Context context) {
        InteropServiceHelper.startService(context);
    }

    public static void disable() {
        NativeVPNService.stopRunning();
    }
}
