/*
 * Runs a native worker thread for the VPN and feeds it settings through a pipe. start creates the
 * pipe and worker only when the controller reports the VPN enabled, then registers network,
 * native-event and online-config listeners; otherwise it posts loopTask, which tears down and
 * tells the controller the VPN stopped. Each setter encodes its value with NativeVPN and writes it
 * to the pipe's write end; several keep the last value sent so an unchanged value is not resent.
 * stop undoes start and persists BoostConfig.
 */
package com.opera.max.vpn;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.opera.max.AppSettings;
import com.opera.max.interop.vpn.InteropManager;
import com.opera.max.interop.vpn.NativeEventListener;
import com.opera.max.interop.vpn.NativeRoutingMode;
import com.opera.max.interop.vpn.VpnCallback;
import com.opera.max.interop.vpn.VpnInteropBridge;
import com.opera.max.util.HandlerTask;
import com.opera.max.web.DirectedAppsSettings;
import com.opera.max.web.NetworkStateReceiver;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;

import org.apache.http.HttpHost;

public final class NativeVpnRuntime implements VpnCallback {

    final VpnController controller;
    /**
     * syncUidList and isDirectMode read this without a null check, so they rely on running between
     * start and stop.
     */
    NetworkWatcher networkWatcher;
    private final String logTag = "NativeVPNRuntime";
    private Thread workerThread;
    /**
     * From ParcelFileDescriptor.createPipe: index 0 is the read end, index 1 the write end. A null
     * entry means that end is closed; a null array means there is no worker.
     */
    ParcelFileDescriptor[] pipeFds;
    private int port;
    private boolean storedDirectMode;
    int lastNetworkId = -1;
    /**
     * Sorted copy of the last uid list sent; it starts empty, so the first non-empty list is sent.
     */
    private int[] storedUids = new int[0];
    NetworkState networkState;

    private final StateListener watcherListener = new NetworkChangeHandler(this);
    private final NativeEventListener nativeListener = new NativeEventAdapter(this);

    public NativeVpnRuntime(VpnController controller) {
        this.controller = controller;
    }

    public final void start() {
        Context context = controller.getContext();
        BoostConfig.init(context);

        networkWatcher = new NetworkWatcher(context);
        networkWatcher.setListener(watcherListener);
        // Baseline id, so NetworkChangeHandler resyncs uids only when the id differs from this
        // one.
        lastNetworkId = networkWatcher.getNetworkId();

        InteropManager.getInstance(context).addListener(nativeListener);

        // prepareWorker runs only when the VPN is enabled; if the pipe can't be created, the else
        // branch runs instead.
        if (controller.isVpnEnabled(false) && prepareWorker()) {
            NativeCallbackRegistry.start(context, this);
            workerThread.start();
            setIntOption(AppSettings.getInstance().getImageQualityValue());
            OnlineConfigManager configManager = OnlineConfigManager.getInstance();
            configManager.vpnListener = this;
            // Pushes the cached online config now instead of waiting for the next fetch.
            configManager.onUpdated();
            DirectedAppsSettings.getInstance().attachService(this);
        } else {
            loopTask.post();
        }
    }

    public final void stop() {
        Context context = controller.getContext();
        // Once this returns, pipeFds is null, so pipe writes caused by the steps below are
        // dropped.
        stopWorker();
        NativeCallbackRegistry.stop(context);
        InteropManager.getInstance(context).removeListener(nativeListener);

        if (networkWatcher != null) {
            NetworkWatcher watcher = networkWatcher;
            // The receiver is removed only if the watcher had registered itself with it.
            if (watcher.registered) {
                NetworkStateReceiver.getInstance(context).removeListener(watcher);
                watcher.registered = false;
            }
            watcher.setListener(null);
            networkWatcher = null;
        }

        OnlineConfigManager.getInstance().vpnListener = null;
        DirectedAppsSettings.getInstance().detachService();
        BoostConfig.persist(context);
    }

    @Override
    public final boolean isAllowed(int uid) {
        return controller.isUidAllowed(uid);
    }

    @Override
    public final void reconnect() {
        // loopTask stops the worker thread and notifies the controller
        loopTask.post();
    }

    @Override
    public final void updateAppPorts(String host, int[] value) {
        writeToPipe(NativeVPN.encodeStringAndInts(host, value));
    }

    @Override
    public final void updateHostList(Collection value) {
        writeToPipe(NativeVPN.encodeStringList(value));
    }

    @Override
    public final void clearDirectHosts() {
        writeToPipe(NativeVPN.encodeStop());
    }

    @Override
    public final void onUidChanged() {
        syncUidList();
    }

    @Override
    public final int getVpnPort(boolean directMode) {
        // -1 means no port when the VPN is disabled for the given mode.
        return controller.isVpnEnabled(directMode)
          ? controller.getPort()
          : -1;
    }

    final void syncUidList() {
        if (networkWatcher.activeInfo == null) {
            // No active network yet
            return;
        }
        int[] uids = VpnInteropBridge.getAllUids();
        // Sorting makes the comparison independent of order: [1005, 1002] against a stored [1002,
        // 1005] sends nothing.
        Arrays.sort(uids);
        if (!Arrays.equals(storedUids, uids)) {
            writeToPipe(NativeVPN.encodeIntArray(uids));
            storedUids = uids;
        }
    }

    @Override
    public final void updateDirectMode() {
        boolean directMode = isDirectMode();

        // Only a change is sent; the starting value comes from prepareWorker.
        if (directMode != storedDirectMode) {
            storedDirectMode = directMode;
            writeToPipe(NativeVPN.encodeBool(directMode));
        }
    }

    @Override
    public final void setBoolOption(boolean bool) {
        writeToPipe(NativeVPN.encodeBoolTag4(bool));
    }

    @Override
    public final void setIntOption(int integer) {
        writeToPipe(NativeVPN.encodeIntTag11(integer));
    }

    @Override
    public final void setDirectHost(String host) {
        writeToPipe(NativeVPN.encodeString(host));
    }

    @Override
    public final void setTurboServer(String server) {
        writeToPipe(NativeVPN.encodeStringTag9(server));
    }

    @Override
    public final void setDirectFlag(boolean direct) {
        writeToPipe(NativeVPN.encodeBoolTag5(direct));
    }

    @Override
    public final void setPortOption(int value) {
        writeToPipe(NativeVPN.encodeIntTag3(value));
    }

    @Override
    public final void setPort(int value) {
        if (port != value) {
            port = value;
            writeToPipe(NativeVPN.encodeInt(port));
        }
    }

    final HandlerTask loopTask = new StopTask(this);

    /**
     * Direct mode is on when the bridge reports it for this context. Otherwise it is on only when
     * DIRECT_ON_FREE_NETWORK is enabled and the active network is not a connected mobile one. With
     * that mode on, a connected non-mobile network or no active network gives true, and a
     * connected mobile network gives false.
     */
    private boolean isDirectMode() {
        boolean directMode = false;
        Context context = controller.getContext();
        if (!VpnInteropBridge.isVpnDirectMode(context)) {
            InteropManager interopManager = InteropManager.getInstance(context);
            boolean directOnFreeNetwork = interopManager.isEnabled(NativeRoutingMode.DIRECT_ON_FREE_NETWORK);
            if (directOnFreeNetwork) {
                NetworkWatcher watcher = networkWatcher;
                directMode = !(watcher.activeInfo != null
                  && NetworkWatcher.isMobileType(watcher.activeInfo.getType())
                  && watcher.activeInfo.isConnected());
            }
        } else {
            directMode = true;
        }
        return directMode;
    }

    @Override
    public final void sendConfig() {
        byte[] value = NativeVPN.encodeStringMap(VpnInteropBridge.getUidMap());
        if (value != null) {
            writeToPipe(value);
        }
    }

    /**
     * Closes the write end first, so a read on the pipe reaches end of stream, then waits for the
     * worker to exit, and closes the read end only after the join. Each step checks for null, so a
     * repeated call only cancels loopTask.
     */
    final void stopWorker() {
        if (pipeFds != null && pipeFds[1] != null) {
            try {
                pipeFds[1].close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            pipeFds[1] = null;
        }
        if (workerThread != null) {
            try {
                workerThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            workerThread = null;
        }
        if (pipeFds != null) {
            if (pipeFds[0] != null) {
                try {
                    pipeFds[0].close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                pipeFds[0] = null;
            }
            pipeFds = null;
        }
        // Cancels a stop that was posted earlier, so it can't run after this teardown.
        loopTask.cancel();
    }

    private boolean prepareWorker() {
        try {
            pipeFds = ParcelFileDescriptor.createPipe();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        // These values go to the worker and are also kept as baselines, so updateDirectMode,
        // setPort and NetworkChangeHandler send only later changes.
        storedDirectMode = isDirectMode();
        networkState = networkWatcher.currentState;
        port = AppSettings.getInstance().getVideoQuality();
        boolean directMode = storedDirectMode;
        boolean networkConnected = networkState.connected;
        HttpHost proxy = networkState.proxy;
        workerThread = new Thread(new NativeWorker(this, port, directMode, networkConnected, proxy));

        return true;
    }

    final void writeToPipe(byte[] msg) {
        // Writes are dropped without error when no worker exists or the write end is closed.
        if (pipeFds == null) {
            return;
        }
        if (pipeFds[1] == null) {
            return;
        }

        try {
            // The stream borrows the pipe's descriptor and is not closed: closing it closes the pipe.
            new FileOutputStream(pipeFds[1].getFileDescriptor()).write(msg);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
