package com.opera.max.web;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.VpnService;
import android.os.Handler;
import android.os.Looper;

import com.opera.max.interop.service.InteropServiceHelper;
import com.opera.max.interop.vpn.InteropManager;
import com.opera.max.interop.vpn.NativeRoutingMode;
import com.opera.max.sdk.saving.SavingService;
import com.opera.max.ui.v2.SettingKey;
import com.opera.max.ui.v2.VpnApprovalActivity;
import com.opera.max.util.EventBusHelper;
import com.opera.max.vpn.NativeVPNRunnerService;
import com.opera.max.vpn.NativeVPNService;
import com.opera.max.vpn.TunManager;

public class VpnHelper {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Initial value from the tun check; initialize can later set it to true but nothing
     * here sets it back.
     */
    private static boolean tunSocketPresent = TunManager.isTunSocketPresent();

    /**
     * Latches tunSocketPresent to true once the tunman socket appears. The event fires only on that
     * false-to-true change.
     */
    public static synchronized void initialize() {
        boolean origValue = tunSocketPresent;
        if (true != tunSocketPresent && TunManager.isTunSocketPresent()) {
            tunSocketPresent = true;
            EventBusHelper.post(new TunSocketEvent());
        }

    }

    public static boolean isTunSocketPresent() {
        initialize();
        return tunSocketPresent;
    }

    public static void startVpnService(Context context) {
        InteropServiceHelper.startService(context);
    }

    /**
     * The user gave the VPN consent: the VPN starts as soon as the system reports it prepared.
     */
    public static void setPrepared(Context context) {
        VpnStateManager.getInstance(context).onApprovalGranted();
    }

    public static boolean isVpnSupported(Context context) {
        return VpnStateManager.getInstance(context).getVpnState().isSupported();
    }

    public static Class getServiceClass() {
        initialize();
        return tunSocketPresent ? NativeVPNRunnerService.class : NativeVPNService.class;
    }

    public static boolean isPreparationNeeded(Context context) {
        return getPrepareIntent(context) != null;
    }

    /**
     * With a tun socket, or on a device without VPN support, no system consent is asked and null
     * is returned; a VpnService.prepare that throws brings the not-supported handling, as a failed
     * start does. Otherwise VpnService.prepare returns null once the user has approved.
     */
    public static Intent getPrepareIntent(Context context) {
        initialize();
        try {
            return tunSocketPresent || !isVpnSupported(context) ? null : VpnService.prepare(context);
        } catch (Exception e) {
            VpnStateManager.getInstance(context).getController().scheduleUnsupportedCheck();
            return null;
        }
    }

    public static void startVpn(Context context) {
        // The start event is posted even when canUseVpn then refuses.
        EventBusHelper.post(new VpnStartEvent());
        if (canUseVpn(context, true)) {
            VpnStateManager.getInstance(context).startVpn();
        }

    }

    public static void verifyApproval(Context context) {
        if (VpnStateManager.getInstance(context).isStarted() && !VpnApprovalActivity.requestApproval(context)) {
            VpnStateManager.getInstance(context).startVpn();
        }

    }

    /**
     * Does nothing in silent-run mode unless SavingService is running, and nothing without a
     * connected or connecting network. A VPN kept off only by tethering is paused: the user's
     * choice stays for the resume.
     */
    public static void toggleVpn(Context context) {
        if (!com.opera.max.AppSettings.getInstance().isSilentlyRun() || SavingService.isRunning()) {
            NetworkInfo activeNetwork = NetworkStateReceiver.getInstance(context).getActiveNetwork();
            if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
                if (canUseVpn(context, true)) {
                    VpnStateManager.getInstance(context).startVpn();
                } else if (canUseVpn(context, false)) {
                    VpnStateManager.stopWithoutStateChange(VpnStateManager.getInstance(context));
                } else {
                    VpnStateManager.getInstance(context).stopVpn();
                }
            }

        }
    }

    /**
     * The VPN may run here and needs no new consent.
     */
    public static boolean canResumeVpn(Context context) {
        return canUseVpn(context, true) && !isPreparationNeeded(context);
    }

    /**
     * The user chose to avoid the VPN: the settings' avoid-VPN switch stores tun mode TUNMAN.
     */
    public static boolean isAvoidVpn(Context context) {
        return com.opera.max.AppSettings.getInstance().getTunMode() == com.opera.max.VpnMode.TUNMAN;
    }

    /**
     * Savings are on but the VPN does not run, for example while tethering or on free Wi-Fi.
     */
    public static boolean isVpnPaused(Context context) {
        VpnStateManager manager = VpnStateManager.getInstance(context);
        return manager.getVpnState().isEnabled() && !manager.isStarted();
    }

    /**
     * Savings are on and the VPN may run here; checkTether also asks that no tethering is on.
     */
    public static boolean isVpnEnabled(Context context, boolean checkTether) {
        return VpnStateManager.getInstance(context).getVpnState().isEnabled() && canUseVpn(context, checkTether);
    }

    /**
     * Through the tunman daemon the VPN does not stand in the way of tethering.
     */
    public static boolean ignoresTethering() {
        return isTunSocketPresent();
    }

    /**
     * Uses the receiver's cached network only when it already exists, so this call never creates
     * it. If the settings singletons are missing, both direct-mode flags default to on.
     */
    public static boolean canUseVpn(Context context, boolean checkTether) {
        NetworkInfo activeNetwork = null;
        if (NetworkStateReceiver.isCreated()) {
            activeNetwork = NetworkStateReceiver.getInstance(context).getActiveNetwork();
        } else {
            activeNetwork = NetworkStateReceiver.queryActiveNetworkInfo(context);
        }
        boolean canUse = false;
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting() && (!checkTether || TetherMonitor.getInstance().isTetherInactive())) {
            BlockedAppsStore currentNetwork = null;
            boolean isDirectModeApplied;
            if (ApplicationManager.getInstance() != null) {
                currentNetwork = ApplicationManager.getInstance().getCounter(activeNetwork);
            }
            if (currentNetwork != null) {
                isDirectModeApplied = currentNetwork.isActive();
            } else {
                isDirectModeApplied = false;
            }
            boolean vpnDirectModeOn = true;
            if (com.opera.max.ui.v2.AppSettings.getInstance() != null) {
                vpnDirectModeOn = com.opera.max.ui.v2.AppSettings.getInstance().isEnabled(SettingKey.VPN_DIRECT_MODE);
            }
            boolean directOnFreeWifiOn = true;
            if (InteropManager.getInstance() != null) {
                directOnFreeWifiOn = InteropManager.getInstance().isEnabled(NativeRoutingMode.DIRECT_ON_FREE_NETWORK);
            }
            // True when direct mode is applied on this network. It is also true when
            // VPN_DIRECT_MODE is off and the network is mobile, or Wi-Fi with
            // DIRECT_ON_FREE_NETWORK off. Other network types otherwise get false.
            if (isDirectModeApplied || (!vpnDirectModeOn && (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE || (!directOnFreeWifiOn && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)))) {
                canUse = true;
            }
        }
        return canUse;
    }

    /**
     * The setting is stored inverted: enabling savings sets VPN_DIRECT_MODE to false. While
     * approval is still needed, only enabling asks for it.
     */
    public static void enableSavings(Context context, boolean enable) {
        if (isPreparationNeeded(context)) {
            if (enable) {
                VpnApprovalActivity.requestApproval(context);
            }
        } else {
            com.opera.max.ui.v2.AppSettings.getInstance().setEnabled(SettingKey.VPN_DIRECT_MODE, !enable);
            toggleVpn(context);
        }

    }

    public static void postApprovalFlow(Context context, boolean enable) {
        // Posted to the main looper whatever thread calls this.
        handler.post(new VpnToggleTask(context, enable));
    }
}
