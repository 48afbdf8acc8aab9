package com.opera.max.vpn;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import com.opera.max.AppSettings;
import com.opera.max.interop.service.InteropServiceHelper;
import com.opera.max.web.AppNode;
import com.opera.max.web.ApplicationManager;
import com.opera.max.web.BlockedAppsStore;
import com.opera.max.web.NetworkStateReceiver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The saving VPN: each start command brings up a NativeVpnRuntime unless one runs. The
 * VpnStateManager's connector hears of every change through InteropServiceHelper.
 */
public class NativeVPNService extends VpnService implements VpnController {
    private static NativeVPNService running;
    private NativeVpnRuntime runtime;
    private ParcelFileDescriptor tun;

    public static boolean isRunning() {
        return running != null;
    }

    /**
     * Stops the running VPN; its service ends with it.
     */
    public static void stopRunning() {
        if (running != null) {
            running.onStopped();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (runtime == null) {
            running = this;
            runtime = new NativeVpnRuntime(this);
            runtime.start();
            InteropServiceHelper.notifyListener();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        stopVpn();
        super.onDestroy();
    }

    /**
     * The TUN is closed first and no new one is handed out, so the native loop ends and the
     * runtime can join its thread.
     */
    private void stopVpn() {
        if (runtime != null) {
            NativeVpnRuntime stopped = runtime;
            synchronized (this) {
                runtime = null;
                closeTun();
            }
            running = null;
            stopped.stop();
            InteropServiceHelper.notifyListener();
        }
    }

    private void closeTun() {
        if (tun != null) {
            try {
                tun.close();
            } catch (IOException e) {
            }
            tun = null;
        }
    }

    @Override
    public final Context getContext() {
        return this;
    }

    @Override
    public final boolean isVpnEnabled(boolean directMode) {
        return runtime != null;
    }

    /**
     * The engine asks by Android uid; blocking is kept by the id of the app as the user sees it.
     */
    @Override
    public final boolean isUidAllowed(int uid) {
        AppNode app = ApplicationManager.getInstance(this).getApp(uid, 3);
        return app == null || !app.isBlocked(BlockedAppsStore.typeOf(NetworkStateReceiver.getInstance(this).getActiveNetwork()));
    }

    @Override
    public final int getPort() {
        return AppSettings.getInstance().getVideoQuality();
    }

    @Override
    public final void onStopped() {
        stopVpn();
        stopSelf();
    }

    @Override
    public synchronized int establishTun(boolean ipv6) {
        closeTun();
        if (runtime == null) {
            return -1;
        }
        try {
            Builder builder = new Builder().setSession(getPackageName()).setMtu(1500)
                    .addAddress(InetAddress.getByName("10.8.0.2"), 32).addRoute(InetAddress.getByName("0.0.0.0"), 0);
            if (ipv6) {
                builder.addAddress(InetAddress.getByName("fd00:8::2"), 128).addRoute(InetAddress.getByName("::"), 0);
            }
            tun = builder.establish();
        } catch (UnknownHostException e) {
        }
        return tun != null ? tun.getFd() : -1;
    }

    @Override
    public boolean protect(int socket) {
        return super.protect(socket);
    }
}
