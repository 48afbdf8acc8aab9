/*
 * Accept button: closes the approval activity, then turns on the VPN direct mode setting through
 * the shared AppSettings instance.
 */
package com.opera.max.ui.v2;

import android.view.View;

final class VpnApprovalAcceptListener implements View.OnClickListener {
    final VpnApprovalActivity activity;

    VpnApprovalAcceptListener(VpnApprovalActivity vpnApprovalActivity) {
        super();
        this.activity = vpnApprovalActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
        AppSettings.getInstance(this.activity).setEnabled(SettingKey.VPN_DIRECT_MODE, true);
    }
}
