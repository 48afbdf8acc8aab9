/*
 * Dialog for entering a package's total usage and the amount already used. newInstance keeps the
 * starting values and the callback in fields. onCreateView fills both inputs, selects the total
 * text, and wires confirm to a validating DialogButtonListener and cancel to a forwarding one.
 * onStart fixes the width, centres the window and posts FocusInputTask so the total field receives
 * focus and the keyboard.
 */
package com.opera.max.ui.drarino;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.trafficctr.miui.R;

public final class PackageUsageDialogFragment extends BaseDialogFragment {
    private PackageUsageCallback callback;
    private View.OnClickListener cancelListener;

    /**
     * These start as the values passed to newInstance; on confirm, DialogButtonListener overwrites
     * them with the typed text.
     */
    String totalUsage, usedUsage;

    View rootView;
    EditText totalInput;
    EditText usedInput;

    public static PackageUsageDialogFragment newInstance(String totalUsage, String usedUsage, PackageUsageCallback callback) {
        PackageUsageDialogFragment f = new PackageUsageDialogFragment();
        f.callback = callback;
        // With cancelListener null, the cancel button only hides and dismisses the dialog.
        f.cancelListener = null;
        f.totalUsage = totalUsage;
        f.usedUsage = usedUsage;

        return f;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.drarino_package_usage_setting_box, container, false);
        totalInput = (EditText) rootView.findViewById(R.id.total_package_usage_input_box);
        usedInput = (EditText) rootView.findViewById(R.id.used_package_usage_input_box);
        totalInput.setText(totalUsage);
        // Selecting the whole total lets new typing replace it at once.
        totalInput.selectAll();
        usedInput.setText(usedUsage);

        rootView.findViewById(R.id.drarino_dialog_button_confirm).setOnClickListener(
            new DialogButtonListener(this, callback));

        rootView.findViewById(R.id.drarino_dialog_button_cancel).setOnClickListener(
            new DialogButtonListener(this, cancelListener));

        return rootView;
    }

    @Override
    public final void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = getResources().getDimensionPixelSize(R.dimen.drarino_dialog_width);
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowParams.gravity = Gravity.CENTER;
        window.setAttributes(windowParams);
        new Handler().post(new FocusInputTask(this));
    }
}
