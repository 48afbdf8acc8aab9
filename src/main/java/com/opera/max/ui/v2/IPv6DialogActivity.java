/*
 * Registers with Ipv6Manager in onCreate and removes itself in onDestroy. Three paths close it:
 * IPv6 already off at creation, onEnabledChanged reporting off, and each onResume that finds the
 * VPN enabled. Two buttons get their own click listeners.
 */
package com.opera.max.ui.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.opera.max.util.TrackedActivity;
import com.opera.max.web.AppChangeListener;
import com.opera.max.web.Ipv6Manager;
import com.opera.max.web.VpnHelper;
import com.trafficctr.miui.R;

/**
 * Dialog shown while IPv6 is on. It closes itself when IPv6 is off, or when the VPN is already
 * enabled.
 */
public class IPv6DialogActivity extends TrackedActivity implements AppChangeListener
{
	
	public static void start(Context context)
	{
		Intent intent = new Intent(context, IPv6DialogActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A touch outside the dialog does not close it.
		setFinishOnTouchOutside(false);
		setContentView(R.layout.v2_dialog_ipv6_enabled);
		findViewById(R.id.v2_vpn_not_supported_goto_settings) .setOnClickListener(new ApnSettingsClickListener(this)); 
		findViewById(R.id.v2_vpn_not_supported_keep_ipv6_on) .setOnClickListener(new Ipv6MuteClickListener(this)); 
		// The listener is added before the early finish, so onDestroy's removal always has a
		// matching registration.
		Ipv6Manager.getInstance(this).addListener(this);
		if (!Ipv6Manager.getInstance(this).isEnabled())
		{
			finish();
			return;
		}
	}

	@Override
	protected void onDestroy()
	{
		Ipv6Manager.getInstance(this).removeListener(this);
		super.onDestroy();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Checked on every resume, not only the first, so returning to the dialog with the VPN on
		// closes it.
		if (VpnHelper.isVpnEnabled(this, false))
		{
			finish();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
    public void onBackPressed() {
        // Back does not close the dialog; it moves the task to the background.
        moveTaskToBack(true);
    }
	
	@Override
	public final void onEnabledChanged(boolean enabled) {
		// The dialog closes once IPv6 goes off.
		if (!enabled)
		{
			finish();
		}
	}
}
