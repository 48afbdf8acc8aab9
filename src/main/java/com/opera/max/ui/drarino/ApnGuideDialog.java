/*
 * Shows a guide for fixing the APN setting. onCreateView fills the tip text and two radio labels
 * with the current APN name and network type, and sends all three button clicks to onClick. Each
 * button press dismisses the dialog and reports one ApnGuideChoice to StatisticsReporter. Confirm
 * also opens the system APN settings, and ignore stores false under "need_check_apn"; a cancel
 * through onCancel is reported as CANCEL.
 */
package com.opera.max.ui.drarino;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.opera.max.AppSettings;
import com.opera.max.util.ApnGuideChoice;
import com.opera.max.util.DeviceUtils;
import com.opera.max.util.StatisticsReporter;
import com.trafficctr.miui.R;

public final class ApnGuideDialog extends BaseDialogFragment implements View.OnClickListener {
    private DrarinoMarker listener;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.drarino_dialog_apn_guide, container, false);

        TextView textView = (TextView)view.findViewById(R.id.drarino_apn_guide_tips);
        textView.setText(getString(R.string.drarino_apn_guide_tips));
        view.findViewById(R.id.drarino_dialog_button_ignore).setOnClickListener(this);
        view.findViewById(R.id.drarino_dialog_button_cancel).setOnClickListener(this);
        view.findViewById(R.id.drarino_dialog_button_confirm).setOnClickListener(this);
        // Both radio labels get the same APN name and network-type label, each formatted into its
        // own string resource.
        String apnName = DeviceUtils.getApnName(getActivity());
        String netWorkType = DeviceUtils.getNetworkTypeLabel(getActivity());
        ((RadioButton)view.findViewById(R.id.net)).setText(getString(R.string.drarino_apn_net_name, apnName, netWorkType));
        ((RadioButton)view.findViewById(R.id.wap)).setText(getString(R.string.drarino_apn_wap_name, apnName, netWorkType));
        return view;
    }

    @Override
    public final void onClick(View view) {
        // Starts as CANCEL, so a click from any view other than the three buttons is reported as a
        // cancel.
        ApnGuideChoice choice = ApnGuideChoice.CANCEL;
        if (view.getId() == R.id.drarino_dialog_button_confirm) {
            choice = ApnGuideChoice.GO_TO_SETTING;
            // "android.settings.APN_SETTINGS" is the platform action for the access point name
            // settings screen.
            startActivity(new Intent("android.settings.APN_SETTINGS"));
        } else if (view.getId() == R.id.drarino_dialog_button_cancel) {
            choice = ApnGuideChoice.CANCEL;
        } else  if (view.getId() == R.id.drarino_dialog_button_ignore) {
            choice = ApnGuideChoice.NO_MORE_PROMPT;
            // Persists false under "need_check_apn" in AppSettings, in step with the
            // NO_MORE_PROMPT choice reported below.
            AppSettings.getInstance().setFlag("need_check_apn", false);
        }
        dismiss();
        if (listener != null) {
            DrarinoMarker marker = listener;
        }
        StatisticsReporter.reportApnGuideDialogChoice(choice);
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        StatisticsReporter.reportApnGuideDialogChoice(ApnGuideChoice.CANCEL);
    }
}
