/*
 * Runs VPN consent for functions that stopped without it. requestApproval starts this activity
 * only when consent is needed, passing a bit mask of those functions with show_ui false, so
 * preparation starts at once. With show_ui true, onCreate instead shows a dialog naming the
 * functions, with accept and cancel buttons. When the mask includes savings, the result sets
 * VPN_DIRECT_MODE off for ACCEPT and on otherwise. The activity then finishes and reports the
 * decision.
 */
package com.opera.max.ui.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.opera.max.ui.drarino.VpnPermissionActivity;
import com.opera.max.ui.drarino.VpnPermissionResult;
import com.opera.max.util.StatisticsReporter;
import com.opera.max.util.VpnApprovalDecision;
import com.opera.max.web.VpnHelper;
import com.trafficctr.miui.R;

public class VpnApprovalActivity extends VpnPermissionActivity {
	private static final String EXTRA_STOPPED_FUNCTION_TYPE = "extra_stopped_function_type";
	private static final String EXTRA_SHOW_UI = "show_ui";

	// bit flags for the stopped function type
	private static final int FUNCTION_SAVINGS = 1;
	/**
	 * The flags combine with OR; 3 means both savings and firewall.
	 */
	private static final int FUNCTION_FIREWALL = 2;

	private int functionType;
	private boolean showUi;

	/**
	 * Returns false without starting anything when the VPN consent is already given, so the caller
	 * can react.
	 */
	private static boolean startApprovalIfNeeded(Context context, int functionType) {
		boolean consentNeeded = VpnHelper.isPreparationNeeded(context);
		if (consentNeeded) {
			Intent intent = new Intent(context, VpnApprovalActivity.class);
			// Needed because context may not be an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(EXTRA_STOPPED_FUNCTION_TYPE, functionType);
			// Every request made through this path skips the dialog.
			intent.putExtra(EXTRA_SHOW_UI, false);
			context.startActivity(intent);
		}

		return consentNeeded;
	}

	public static boolean requestApproval(Context context) {
		return startApprovalIfNeeded(context, FUNCTION_SAVINGS);
	}

	public static boolean requestApproval(Context context, int functionType) {
		return startApprovalIfNeeded(context, functionType);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getIntent().getExtras();
		// Without the extra, savings is assumed.
		functionType = args.getInt(EXTRA_STOPPED_FUNCTION_TYPE, FUNCTION_SAVINGS);
		args.remove(EXTRA_STOPPED_FUNCTION_TYPE);
		showUi = args.getBoolean(EXTRA_SHOW_UI, false);
		args.remove(EXTRA_SHOW_UI);
		if (showUi) {
			setFinishOnTouchOutside(true);
			setContentView(R.layout.v2_dialog_vpn_approval);

			StringBuilder sb = new StringBuilder();
			// Builds the label from the mask: 1 gives savings, 2 gives firewall, and 3 gives both
			// joined by "/".
			if ((functionType & FUNCTION_SAVINGS) > 0) {
				sb.append(getString(R.string.v2_label_function_savings));
			}
			if ((functionType & FUNCTION_FIREWALL) > 0) {
				if (sb.length() > 0) {
					sb.append("/");
				}
				sb.append(getString(R.string.v2_label_function_firewall));
			}
			String func = sb.toString();
			((TextView) findViewById(R.id.v2_label_function)).setText(getString(R
				.string.v2_label_functions_are_off_part1, func));
			((TextView) findViewById(R.id.v2_vpn_approval_line1)).setText(getString(R.string
				.v2_vpn_approval_line1, func));
			findViewById(R.id.v2_vpn_approval_button).setOnClickListener(new
			VpnApprovalAcceptListener(this));
			Button cancel = (Button) findViewById(R.id.v2_vpn_cancel_button);
			cancel.setVisibility(View.VISIBLE);
			cancel.setOnClickListener(new VpnApprovalCancelListener(this));
		} else {
			startPrepare();
		}
	}

	@Override
	public void onBackPressed() {
		// Back moves the task to the background instead of finishing, so no result is delivered.
		moveTaskToBack(true);
	}

	@Override
	protected final boolean shouldFinish(VpnPermissionResult result) {
		// The activity finishes after any result.
		return true;
	}

	@Override
	public final void onResult(VpnPermissionResult result) {
		if ((functionType & FUNCTION_SAVINGS) != 0) {
			AppSettings settings = AppSettings.getInstance(this);
			// Denial leaves direct mode on, which SavingsOnOffButton shows as unchecked.
			settings.setEnabled(SettingKey.VPN_DIRECT_MODE, result != VpnPermissionResult.ACCEPT);
		}

	}

	@Override
	public final void onFinished(VpnPermissionResult result) {
		super.onFinished(result);

		StatisticsReporter.reportVpnApprovalResult(result == VpnPermissionResult.ACCEPT ?
			VpnApprovalDecision.ALLOWED : VpnApprovalDecision.DENIED, 2);
	}
}
