/*
 * Cancel button handler that passes control to the activity's startPrepare instead of closing the
 * activity here.
 */
package com.opera.max.ui.v2;

import android.view.View;

final class VpnApprovalCancelListener implements View.OnClickListener {
    final VpnApprovalActivity activity;

    VpnApprovalCancelListener(VpnApprovalActivity vpnApprovalActivity) {
        super();
        this.activity = vpnApprovalActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.startPrepare();
    }
}
