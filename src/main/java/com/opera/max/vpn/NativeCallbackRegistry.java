package com.opera.max.vpn;

import android.content.Context;

import com.opera.max.interop.vpn.VpnInteropBridge;

/**
 * Makes the running runtime the target of the native engine's callbacks, and collects the usage
 * they report, until stop.
 */
final class NativeCallbackRegistry {
    static void start(Context context, NativeVpnRuntime runtime) {
        VpnUsageReporter.start(context);
        VpnInteropBridge.attach(runtime, runtime.controller);
    }

    static void stop(Context context) {
        VpnInteropBridge.attach(null, null);
        VpnUsageReporter.stop();
    }
}
