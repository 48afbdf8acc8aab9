package com.opera.max.interop.mobile;

import android.content.Context;

import com.opera.max.vpn.NativeVPNService;
import com.opera.max.web.VpnStateManager;

/**
 * Brings the VPN service up, or ends the running VPN. A device that can't start it gets the
 * not-supported handling.
 */
public final class MobileDataInterop {
    public static void enable(Context context) {
        VpnStateManager manager = VpnStateManager.getInstance(context);
        if (!manager.prepareVpn())
            manager.getController().scheduleUnsupportedCheck();
    }

    public static void disable() {
        NativeVPNService.stopRunning();
    }
}
