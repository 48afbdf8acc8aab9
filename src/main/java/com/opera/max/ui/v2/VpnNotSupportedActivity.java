/*
 * A dialog saying the device cannot run the VPN. show launches it through BaseDialogActivity.
 * onCreate sets up a first line whose links can be followed and a close button, and each onStart
 * reports the device manufacturer, model and SDK level.
 */
package com.opera.max.ui.v2;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.opera.max.util.SafeLinkMovementMethod;
import com.opera.max.util.StatisticsReporter;
import com.trafficctr.miui.R;

public final class VpnNotSupportedActivity extends BaseDialogActivity {
	public static synchronized void show(Context context) {
		BaseDialogActivity.launch(context, VpnNotSupportedActivity.class);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Touching outside does not close it; only the button does, through
		// VpnNotSupportedCloseListener.
		setFinishOnTouchOutside(false);
		setContentView(R.layout.v2_dialog_vpn_not_supported);
		TextView line1 = (TextView) findViewById(R.id.v2_vpn_not_supported_line1);
		line1.setMovementMethod(SafeLinkMovementMethod.getInstance());
		findViewById(R.id.v2_vpn_not_supported_button).setOnClickListener(new VpnNotSupportedCloseListener(this));
	}

	@Override
	protected final void onStart() {
		super.onStart();

		// This runs on every start, so coming back to the dialog reports again.
		StatisticsReporter.reportDeviceNotSupported(Build.MANUFACTURER, Build.MODEL, String.valueOf(Build.VERSION.SDK_INT));
	}
}
