/*
 * Turns service notifications into VpnStateManager transitions: the constructor registers this
 * object as the interop listener, onNotify posts it to the main looper, and run compares whether
 * the native VPN service is running with the manager's connection state to report a start, a
 * failed start or a stop.
 */
package com.opera.max.web;

import android.os.Handler;
import android.os.Looper;

import com.opera.max.interop.config.InteropListener;
import com.opera.max.interop.service.InteropServiceHelper;
import com.opera.max.vpn.NativeVPNService;

/**
 * Follows the VPN service for the VpnStateManager: each change the service announces is matched,
 * on the main thread, against the state the manager expects.
 */
final class VpnServiceConnector implements ServiceConnector, InteropListener, Runnable {
    final VpnStateManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());

    VpnServiceConnector(VpnStateManager manager) {
        this.manager = manager;
        InteropServiceHelper.setListener(this);
    }

    @Override
    public final boolean isBound() {
        return NativeVPNService.isRunning();
    }

    @Override
    public final void requestStart() {
        InteropServiceHelper.startService(manager.context);
    }

    @Override
    public final void onNotify() {
        // Posting moves the check onto the main thread, whatever thread notified.
        handler.post(this);
    }

    @Override
    public final void run() {
        boolean running = NativeVPNService.isRunning();
        VpnServiceState state = manager.connectionState;
        // Pairs not matched below, such as running while STARTED or STOPPING, or stopped while
        // STOPPED, report nothing.
        if (running && state.isStarting()) {
            VpnStateManager.onVpnStarted(manager);
        } else if (!running && state.isStarting()) {
            VpnStateManager.onVpnStartFailed(manager);
        } else if (!running && (state.isStarted() || state.isStopping())) {
            VpnStateManager.onVpnStopped(manager);
        }
    }
}
