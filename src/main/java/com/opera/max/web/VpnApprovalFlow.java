/*
 * Runs one VPN consent round for a host. start asks for a prepare intent and launches it through
 * the host, and every outcome ends in finish. Approval posts a VpnStartEvent and tells the
 * controller's manager. Refusal stops the VPN and sets VPN_DIRECT_MODE to true.
 */
package com.opera.max.web;

import android.content.Intent;

import com.opera.max.ui.v2.SettingKey;
import com.opera.max.util.EventBusHelper;

final class VpnApprovalFlow {
    private final ApprovalHost callback;
    private boolean pending;
    private static final boolean $assertionsOff = !VpnHelper.class.desiredAssertionStatus();

    public VpnApprovalFlow(ApprovalHost callback) {
        this.callback = callback;
    }

    public final void start() {
        this.pending = true;
        Intent intent = VpnHelper.getPrepareIntent(this.callback.getContext());
        // A null intent means no consent is needed, so the round counts as approved; a launch the
        // host refuses counts as denied.
        if (intent != null) {
            if (!this.callback.launchApproval(intent)) {
                this.finish(false, true);
            }
        } else {
            this.finish(true, true);
        }

    }

    public final void onResult(int resultCode) {
        // -1 is Activity.RESULT_OK and 0 is RESULT_CANCELED; any result other than RESULT_OK is
        // treated as a denial.
        if (!$assertionsOff && resultCode != -1 && resultCode != 0) {
            throw new AssertionError();
        }

        this.finish(resultCode == -1, true);
    }

    /**
     * Returns true only when a pending round was ended here as denied.
     */
    public final boolean cancelIfPending() {
        boolean result = true;
        if (this.pending) {
            this.finish(false, true);
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Ends a pending round as denied without calling the host's onApprovalFinished.
     */
    public final void abort() {
        if (this.pending) {
            this.finish(false, false);
        }

    }

    private void finish(boolean approved, boolean notifyCaller) {
        if (!$assertionsOff && !this.pending) {
            throw new AssertionError();
        }

        if (this.pending) {
            this.pending = false;
            VpnStateController helper = VpnStateManager.getInstance(this.callback.getContext()).getController();
            if (approved) {
                EventBusHelper
                .post(new VpnStartEvent());
                helper.manager.onApprovalGranted();
            } else {
                helper.manager.stopVpn();
                com.opera.max.ui.v2.AppSettings.getInstance(this.callback.getContext()).setEnabled(SettingKey.VPN_DIRECT_MODE, true);
            }

            if (notifyCaller) {
                this.callback.onApprovalFinished();
            }
        }

    }
}
