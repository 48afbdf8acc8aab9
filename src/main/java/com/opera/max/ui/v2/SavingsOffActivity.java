/*
 * A dialog activity offering to keep savings off or to enable them, which touches outside it
 * cannot close. A VPN permission result turns direct mode off only on ACCEPT and on for any other
 * result.
 */
package com.opera.max.ui.v2;

import android.os.Bundle;
import android.widget.Button;

import com.opera.max.ui.drarino.VpnPermissionActivity;
import com.opera.max.ui.drarino.VpnPermissionResult;
import com.opera.max.util.StatisticsReporter;
import com.opera.max.util.VpnApprovalDecision;
import com.trafficctr.miui.R;

public class SavingsOffActivity extends VpnPermissionActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(false);

		setContentView(R.layout.v2_dialog_savings_off);

		((Button) findViewById(R.id.v2_savings_off_button_keep))
				.setOnClickListener(new KeepSavingsListener(this));

		((Button) findViewById(R.id.v2_savings_off_button_enable))
				.setOnClickListener(new EnableSavingsListener(this));
	}

	@Override
	protected void onDestroy() {
		// Reads direct mode at destruction, after any permission result has been applied: on
		// reports DENIED, off reports ALLOWED.
		StatisticsReporter.reportSavingsOffDialogDisplayed(AppSettings
				.getInstance().isEnabled(SettingKey.VPN_DIRECT_MODE)
				? VpnApprovalDecision.DENIED
				: VpnApprovalDecision.ALLOWED);

		super.onDestroy();
	}

	@Override
	public final void onResult(VpnPermissionResult result) {
		AppSettings.getInstance(this).setEnabled(SettingKey.VPN_DIRECT_MODE,
				result != VpnPermissionResult.ACCEPT);
	}
}
