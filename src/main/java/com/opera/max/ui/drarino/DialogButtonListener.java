/*
 * Handles the confirm and cancel buttons of the package usage dialog. A listener built with a
 * delegate just forwards the click. One built with a callback checks the typed total, turns an
 * empty used value into "0", hands both to the callback and shows a success toast. Both kinds end
 * by hiding and dismissing the dialog, except when the total is refused.
 */
package com.opera.max.ui.drarino;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.opera.max.BoostApplication;
import com.opera.max.util.ToastManager;
import com.trafficctr.miui.R;

final class DialogButtonListener implements View.OnClickListener {
    private final View.OnClickListener delegate;
    private final PackageUsageCallback callback;
    final PackageUsageDialogFragment dialog;

    DialogButtonListener(PackageUsageDialogFragment d, View.OnClickListener delegate) {
        this.dialog = d;
        this.delegate = delegate;

        this.callback = null;
    }

    DialogButtonListener(PackageUsageDialogFragment d, PackageUsageCallback callback) {
        this.dialog = d;
        this.delegate = null;

        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        if (delegate != null) {
            delegate.onClick(v);
        } else if (callback != null) {
            Context context = BoostApplication.getAppContext();
            dialog.totalUsage = dialog.totalInput.getText().toString();

            boolean refused;
            try {
                // Empty, zero or non-numeric totals are refused. For example "0" fails the zero
                // test, while "abc" and "9999999999" (beyond int range) throw
                // NumberFormatException. A total such as "500" passes.
                refused = TextUtils.isEmpty(dialog.totalUsage) || Integer.parseInt(dialog.totalUsage) == 0;
            } catch (NumberFormatException e) {
                refused = true;
            }
            if (refused) {
                ToastManager.showToast(context, context.getResources().getString(R.string.drarino_sms_query_tips_input_total_usage), Toast.LENGTH_SHORT);
                // Returning here keeps the dialog open so the total can be corrected.
                return;
            }

            dialog.usedUsage = dialog.usedInput.getText().toString();
            if (TextUtils.isEmpty(dialog.usedUsage)) {
                dialog.usedUsage = "0";
            }

            callback.onUsageSet(dialog.totalUsage, dialog.usedUsage);
            ToastManager.showToast(context, context.getResources().getString(R.string.drarino_sms_query_tips_set_package_success), Toast.LENGTH_SHORT);
        }

        dialog.rootView.setVisibility(View.INVISIBLE);
        dialog.dismiss();
    }
}
