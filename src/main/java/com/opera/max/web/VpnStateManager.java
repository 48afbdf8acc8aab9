/*
 * Singleton coordinating the VPN service. vpnState is the persisted user choice, connectionState
 * the service lifecycle (STOPPED, STARTING, STARTED, STOPPING) and targetState where a pending
 * transition should end. applyStart and applyStop advance the lifecycle by launching
 * MobileDataController tasks or asking a bound connector; the static onVpnStarted, onVpnStopped
 * and onVpnStartFailed hooks record completion and then carry out a target set in the meantime.
 * Each lifecycle change updates the status tracker, the notification, listeners and the IPv6 pause
 * state. pendingReconnect records that the VPN should come back once it is allowed again.
 */
package com.opera.max.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;

import com.opera.max.interop.vpn.InteropManager;
import com.opera.max.ui.drarino.DrarinoDialogVpnDisconnectedActivity;
import com.opera.max.ui.v2.SettingKey;
import com.opera.max.util.EventBusHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VpnStateManager {
    private static VpnStateManager instance;

    /**
     * Used when no choice is stored or the stored value is not an int.
     */
    private static final VpnState defaultState = VpnState.DISABLED;
    final Context context;
    /**
     * Persisted as its ordinal under "vpn_state".
     */
    VpnState vpnState;

    /**
     * Begins STOPPED at construction; only setConnectionState changes it after that.
     */
    VpnServiceState connectionState;
    /**
     * TARGET_UNDEFINED means no transition is queued.
     */
    VpnTargetState targetState;

    public static VpnStatusTracker getStatusTracker(VpnStateManager vpnStateManager) {
        return vpnStateManager.statusTracker;
    }

    private final SharedPreferences prefs;
    /**
     * One editor is kept and reused; each setVpnState applies it.
     */
    private final SharedPreferences.Editor prefsEditor;
    private VpnStatusNotification vpnNotifier;
    /**
     * True when the VPN should restart as soon as it is allowed again.
     */
    boolean pendingReconnect;
    /**
     * stopTask and startTask hold launched tasks until the matching completion hook cancels and
     * clears them.
     */
    MobileDataController stopTask;
    MobileDataController startTask;
    private final List listeners;
    private final VpnStateController controller;
    private final VpnStatusTracker statusTracker;
    /**
     * applyStart moves the lifecycle only while this is true.
     */
    boolean vpnAllowed;
    private final String tag = "VpnStateManager";

    static void onVpnStarted(VpnStateManager manager) {
        assert manager.connectionState.isStopped() || manager.connectionState.isStarting();
        manager.setConnectionState(VpnServiceState.STARTED);
        if (manager.startTask != null) {
            manager.startTask.cancel();
            manager.startTask = null;
        }
        // Enabled and allowed means the start was wanted, so no reconnect stays pending.
        if (manager.vpnState.isEnabled() && manager.vpnAllowed) {
            manager.pendingReconnect = false;
            assert !manager.targetState.isStopped();
        } else if (!manager.vpnAllowed) {
            manager.pendingReconnect = true;
            assert manager.targetState.isStopped();
        }
        // A stop asked for during STARTING only set the target, so the stop is carried out now.
        // Calling startVpn and then stopVpn before the service is up ends with a stopped service.
        if (manager.targetState.isStopped()) {
            manager.applyStop(false);
        } else {
            manager.targetState = VpnTargetState.TARGET_UNDEFINED;
        }
    }

    /**
     * The VPN's routing options; the running VPN hears of each change.
     */
    public static InteropManager getState(VpnStateManager manager) {
        return InteropManager.getInstance(manager.context);
    }

    static void changeVpnState(VpnStateManager manager, VpnState state) {
        manager.setVpnState(state);
    }

    static void onVpnStopped(VpnStateManager manager) {
        assert manager.connectionState.isStarted() || manager.connectionState.isStopping();
        manager.setConnectionState(VpnServiceState.STOPPED);
        if (manager.stopTask != null) {
            manager.stopTask.cancel();
            manager.stopTask = null;
        }
        if (!manager.vpnState.isEnabled() && manager.vpnAllowed) {
            manager.pendingReconnect = false;
            assert !manager.targetState.isStarted();
        } else if (!manager.vpnAllowed) {
            manager.pendingReconnect = true;
        }
        // A start asked for during STOPPING restarts the service now.
        if (manager.targetState.isStarted()) {
            manager.applyStart(false);
        } else {
            manager.targetState = VpnTargetState.TARGET_UNDEFINED;
            // Stopped with VPN consent revoked: switch to direct mode, post the revoked event and
            // show the disconnect dialog.
            if (VpnHelper.isPreparationNeeded(manager.context)) {
                com.opera.max.ui.v2.AppSettings.getInstance(manager.context).setEnabled(SettingKey.VPN_DIRECT_MODE, true);
                EventBusHelper.post(new VpnPreparationRevokedEvent());
                DrarinoDialogVpnDisconnectedActivity.launch(manager.context);
            }
        }
    }

    static void startVpn(VpnStateManager manager) {
        manager.startVpn();
    }

    static void stopVpn(VpnStateManager manager) {
        manager.stopVpn();
    }

    static void stopWithoutStateChange(VpnStateManager manager) {
        manager.applyStop(false);
    }

    /**
     * Acts only when allowance changes. With VPN enabled, becoming allowed starts it and becoming
     * disallowed stops it, marking a reconnect if it was running.
     */
    static void onNetworkChanged(VpnStateManager manager) {
        boolean wasAllowed = manager.vpnAllowed;
        manager.vpnAllowed = true;
        boolean isAllowedChanged = wasAllowed != manager.vpnAllowed;
        if (isAllowedChanged && manager.vpnState.isEnabled()) {
            if (manager.vpnAllowed) {
                manager.applyStart(false);
            } else {
                if (manager.connectionState.isStarted())
                    manager.pendingReconnect = true;
                manager.applyStop(false);
            }
        }
        // With VPN disabled and stopped, pendingReconnect follows whether the VPN is disallowed.
        if (isAllowedChanged && !manager.vpnState.isEnabled() && manager.connectionState.isStopped())
            manager.pendingReconnect = !manager.vpnAllowed;
    }

    /**
     * A failed start clears the target, returns to STOPPED and persists DISABLED, so listeners
     * hear both changes.
     */
    static void onVpnStartFailed(VpnStateManager manager) {
        assert manager.connectionState.isStarting();
        manager.targetState = VpnTargetState.TARGET_UNDEFINED;
        manager.setConnectionState(VpnServiceState.STOPPED);
        manager.setVpnState(VpnState.DISABLED);
        manager.pendingReconnect = !manager.vpnAllowed;
    }

    private VpnStateManager(Context context) {
        targetState = VpnTargetState.TARGET_UNDEFINED;
        controller = new VpnStateController(this);
        listeners = new ArrayList();
        connector = new VpnServiceConnector(this);
        retryRunnable = new VpnRetryTask(this);
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("com.opera.max.vpn_state_manager", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        try {
            // The stored ordinal indexes VpnState.values(); a non-int value throws
            // ClassCastException and falls back to the default.
            vpnState = VpnState.values()[prefs.getInt("vpn_state", defaultState.ordinal())];
        } catch (ClassCastException e) {
            vpnState = defaultState;
        }

        connectionState = VpnServiceState.STOPPED;
        // Called for its side effect: it creates the receiver singleton if needed, which registers
        // for connectivity broadcasts.
        NetworkStateReceiver.getInstance(this.context).getActiveNetwork();
        vpnAllowed = true;
        // The tracker starts from the same state as connectionState.
        statusTracker = new VpnStatusTracker(context, connectionState);
        ApplicationManager.getInstance(context).addListener(new VpnAppListener(this));
    }

    public static synchronized VpnStateManager getInstance(Context context) {
        if (instance == null) {
            instance = new VpnStateManager(context);
            // The notifier is created after construction and before updateVpnAction, which uses
            // it.
            instance.vpnNotifier = new VpnStatusNotification(instance.context);
            // A started service with the VPN disabled or disallowed is stopped without changing
            // the user choice.
            if (instance.connectionState.isStarted() && (!instance.vpnState.isEnabled() || !instance.vpnAllowed)) {
                instance.pendingReconnect = !instance.vpnAllowed;
                instance.applyStop(false);
            } else if (instance.connectionState.isStopped()) {
                instance.pendingReconnect = !instance.vpnAllowed;
            }
            instance.updateVpnAction();
        }
        return instance;
    }

    public final void addListener(VpnStateListener listener) {
        // The calling thread's looper is stored with the listener.
        Looper looper = Looper.myLooper();
        synchronized (listeners) {
            listeners.add(new StateListenerHandle(listener, looper));
        }
    }

    /**
     * Matches by identity and removes only the first match, cancelling its handle; returns whether
     * one was found.
     */
    public final boolean removeListener(VpnStateListener listener) {
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                StateListenerHandle handle = (StateListenerHandle) listeners.get(i);
                if (handle.listener == listener) {
                    handle.cancel();
                    listeners.remove(i);
                    return true;
                }
            }
        }
        return false;
    }

    public final void addObserver(VpnStatusObserver observer) {
        statusTracker.observers.add(observer);
    }

    public final void removeObserver(VpnStatusObserver observer) {
        statusTracker.observers.remove(observer);
    }

    public final VpnStateController getController() {
        return controller;
    }

    /**
     * STARTING and STOPPING leave the notification as it is.
     */
    private void updateVpnAction() {
        if (connectionState.isStarted()) {
            vpnNotifier.show();
        } else if (connectionState.isStopped()) {
            vpnNotifier.hide();
        }
    }

    /**
     * Each handle gets whether the service is now started, under the list lock so adds and removes
     * wait.
     */
    private void notifyListeners() {
        synchronized (listeners) {
            for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
                ((StateListenerHandle)iterator.next()).dispatch(connectionState.isStarted());
            }
        }
    }

    private void setVpnState(VpnState state) {
        // Same state: no write and no notification.
        if (vpnState != state) {
            vpnState = state;

            prefsEditor.putInt("vpn_state", state.ordinal());
            prefsEditor.apply();
            notifyListeners();
        }
    }

    /**
     * Order: tracker, notification, listeners, then side effects on settings and IPv6.
     */
    private void setConnectionState(VpnServiceState state) {
        assert connectionState != state;
        if (connectionState != state) {
            connectionState = state;
            statusTracker.setState(state);
            updateVpnAction();
            notifyListeners();


            // STARTING and STOPPED mark the turbo service available.
            if (state.isStarting() || state.isStopped())
                com.opera.max.ui.v2.AppSettings.getInstance(context).setEnabled(SettingKey.TURBO_SERVICE_AVAILABLE, true);

            // IPv6 is paused while the VPN runs and resumed once stopped; STARTING and STOPPING
            // leave it unchanged.
            if (state.isStopped())
                Ipv6Manager.getInstance(context).setPaused(false);
            else if (state.isStarted())
                Ipv6Manager.getInstance(context).setPaused(true);
        }
    }

    public final boolean isServiceReady() {
        return statusTracker.isReady();
    }
    private final ServiceConnector connector;

    /**
     * Returns false only when starting the service throws. When preparation is still needed,
     * nothing is started and the start fails, so that the start after consent begins anew.
     */
    public final boolean prepareVpn() {
        boolean prepared = false;
        try {
            if (!VpnHelper.isPreparationNeeded(context)) {
                VpnHelper.startVpnService(context);
            } else {
                onVpnStartFailed(this);
            }
            prepared = true;
        } catch (Exception e) {
        }
        return prepared;
    }

    final void startConnectTask() {
        // Kept so onVpnStarted can cancel it once the service is up.
        startTask = MobileDataController.launch(context, true);
    }
    int retryCount;
    final int retryLimit = 8;
    Runnable retryRunnable;

    /**
     * Consent was given: the VPN starts once the system reports it prepared, checked again
     * every 2 s for a while.
     */
    final void onApprovalGranted() {
        // The retry count resets before the first attempt so every grant gets the full retry
        // budget.
        retryCount = 0;
        retryRunnable.run();
    }

    /**
     * False while consent is still needed; otherwise posts the preparation event and toggles the
     * VPN.
     */
    final boolean checkVpnReady() {
        if (VpnHelper.isPreparationNeeded(context))
            return false;
        EventBusHelper.post(new VpnPreparationChangedEvent());
        VpnHelper.toggleVpn(context);
        return true;
    }

    public final void startVpn() {
        applyStart(true);
    }

    private void applyStart(boolean setVpnState) {
        ServiceConnector serviceConnection = connector;
        VpnHelper.initialize();
        // Target is STARTED whenever the service is not started, including STOPPING, so
        // onVpnStopped starts it again.
        if (vpnAllowed && !connectionState.isStarted())
            targetState = VpnTargetState.TARGET_STARTED;
        // Only a stopped service moves to STARTING now: a bound connector is asked directly,
        // otherwise a connect task is launched.
        if (vpnAllowed && connectionState.isStopped()) {
            if (setVpnState) {
                assert !pendingReconnect;
                pendingReconnect = false;
            }
            setConnectionState(VpnServiceState.STARTING);
            if (serviceConnection.isBound()) {
                serviceConnection.requestStart();
            } else {
                startConnectTask();
            }
        }
        // A user request persists ENABLED even when the lifecycle move waits for a running stop.
        if (setVpnState)
            setVpnState(VpnState.ENABLED);
    }

    /**
     * With the service started, applyStop moves it to STOPPING and applyStart only sets the
     * target, so onVpnStopped starts it again.
     */
    public final void restartVpn() {
        applyStop(true);
        applyStart(true);
    }

    public final void stopVpn() {
        applyStop(true);
    }

    private void applyStop(boolean setVpnState) {
        // Target is STOPPED whenever the service is not stopped, including STARTING, so
        // onVpnStarted stops it.
        if (!connectionState.isStopped())
            targetState = VpnTargetState.TARGET_STOPPED;
        // Only a started service gets a stop task now.
        if (connectionState.isStarted()) {
            setConnectionState(VpnServiceState.STOPPING);
            stopTask = MobileDataController.launch(context, false);
        }
        if (setVpnState)
            setVpnState(VpnState.DISABLED);
    }

    public final VpnState getVpnState() {
        return vpnState;
    }

    public final VpnServiceState getConnectionState() {
        return connectionState;
    }

    public final boolean isStarted() {
        return connectionState.isStarted();
    }

    public final boolean isStopped() {
        return connectionState.isStopped();
    }

    public final boolean isTargetStarted() {
        return targetState.isStarted();
    }

    /**
     * Shows the system's VPN consent when it is still needed; consent given lets the manager
     * start the VPN.
     */
    public static class StartVPNServiceActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Null means consent was already given, so the result is handled at once as approved.
            Intent consent = VpnHelper.getPrepareIntent(this);
            if (consent != null) {
                startActivityForResult(consent, 0);
            } else {
                onActivityResult(0, RESULT_OK, null);
            }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (resultCode == RESULT_OK)
                VpnStateManager.getInstance(this).onApprovalGranted();
            // Finishes on any result; only RESULT_OK reaches the manager.
            finish();
        }
    }
}
