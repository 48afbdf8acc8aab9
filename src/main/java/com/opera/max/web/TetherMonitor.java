/*
 * Process-wide singleton that tracks whether tethering is inactive and keeps the VPN in step with
 * it. init must run first: it keeps the application context, reads the current tether state, and
 * registers for VPN state changes and bus events. Tether events update the cached flag, and only a
 * real change posts a TetherStateEvent and reruns updateTetherNotification. Each VPN state change
 * also reruns updateTetherNotification.
 */
package com.opera.max.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import com.opera.max.ui.drarino.DrarinoDialogTetherEnabledActivity;
import com.opera.max.util.EventBusHelper;
import com.opera.max.util.StateHolder;
import com.opera.max.util.TetherAdapter;
import com.opera.max.util.ToggleState;
import com.opera.max.util.ToastHelper;
import com.trafficctr.miui.R;

public final class TetherMonitor implements VpnStateListener
{

    private static TetherMonitor instance = null;
    private Context context;
    private boolean tetherInactive;
    private VpnStateManager vpnStateManager;

    private TetherMonitor() {
    }

    public static TetherMonitor getInstance() {
        if (instance == null)
            instance = new TetherMonitor();
        return instance;
    }

    public final boolean isTetherInactive() {
        return tetherInactive;
    }

    public final void init(Context ctx) {
        // Keeps the application context rather than the caller's, and reads the tether state
        // before the listeners are registered.
        context = ctx.getApplicationContext();
        tetherInactive = isTetherInactiveState(TetherAdapter.getTetherState(context));
        vpnStateManager = VpnStateManager.getInstance(context);
        vpnStateManager.addListener(this);
        EventBusHelper.register(this);
    }

    public final void onEventMainThread(StateHolder stateHolder) {
        onTetherStateChanged(stateHolder.state);
    }

    public final void onEventMainThread(TetherStateCheckEvent event) {
        // Reads the state again from TetherAdapter instead of taking it from the event.
        onTetherStateChanged(TetherAdapter.getTetherState(context));
    }

    private void onTetherStateChanged(ToggleState toggleState) {
        boolean flag = isTetherInactiveState(toggleState);
        // Posting the event and toggling the VPN happen only when the flag flips, so repeated
        // events with the same state do nothing.
        if (tetherInactive != flag) {
            tetherInactive = flag;
            EventBusHelper.post(new TetherStateEvent(tetherInactive));
            updateTetherNotification();
        }
    }

    private void updateTetherNotification() {
        // If tethering counts as active while the VPN is connected, the VPN is paused and the
        // dialog is shown; once tethering ends, a paused VPN is resumed.
        if (!tetherInactive) {
            if (vpnStateManager.isStarted()) {
                VpnHelper.toggleVpn(context);
                DrarinoDialogTetherEnabledActivity.launch(context);
            }
        } else if (!vpnStateManager.isStarted() && VpnHelper.isVpnPaused(context) && VpnHelper.canResumeVpn(context)) {
            VpnHelper.toggleVpn(context);
        }
    }

    // True unless tethering is reported active and is not ignored.
    private static boolean isTetherInactiveState(ToggleState toggleState) {
        boolean flag = true;
        if (!VpnHelper.ignoresTethering())
            switch (toggleState) {
            case Disabled:
            case Unknown:
                break;

            default:
                flag = false;
                break;
            }
        return flag;
    }

    public final boolean shouldShowTetherDialog() {
        // The dialog and the toast both need active tethering and a VPN that VpnHelper reports as
        // enabled.
        return !tetherInactive && VpnHelper.isVpnEnabled(context, false);
    }

    @SuppressLint("ShowToast")
    public final void showTetherEnabledToast() {
        if (shouldShowTetherDialog())
            ToastHelper.showToast(Toast.makeText(context, R.string.drarino_toast_tether_enabled, Toast.LENGTH_SHORT));
    }

    @Override
    public final void onVpnStateChanged(boolean started) {
        updateTetherNotification();
    }
}
