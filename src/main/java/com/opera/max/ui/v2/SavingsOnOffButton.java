/*
 * A savings switch whose checked state is worked out from VPN state and settings, not kept by the
 * switch itself. refreshCheckedState turns it on when the VPN is supported, consent is given and
 * direct mode is off. updatePausedState adds a paused drawable state when the switch is on but the
 * geo-IP check reports blocking or the turbo service setting is off. SHOW registers the settings,
 * VPN state and geo-IP listeners and refreshes; HIDE removes them in reverse order. A disabled
 * switch shows a toast explaining why when tapped.
 */
package com.opera.max.ui.v2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Toast;

import com.opera.max.util.ToastHelper;
import com.opera.max.web.GeoIpChecker;
import com.opera.max.web.GeoIpListener;
import com.opera.max.web.VpnHelper;
import com.opera.max.web.VpnStateListener;
import com.opera.max.web.VpnStateManager;
import com.trafficctr.miui.R;

import org.jraf.android.backport.switchwidget.Switch;

public class SavingsOnOffButton extends Switch implements CardListener {

	/**
	 * This state is appended to the drawable state while paused, so selectors can style it.
	 */
	private static final int[] DRAWABLE_STATE_SAVINGS_PAUSED = {R.attr.state_savings_paused};

	private AppSettings settings;
	private GeoIpChecker geoIpChecker;

	private String vpnNotSupportedMessage;
	private String geoIpBlockedMessage;
	private boolean showPausedState;

	private final VpnStateListener vpnStateListener = new SavingsVpnStateListener(this);
	private final GeoIpListener geoIpListener = new SavingsGeoIpListener(this);
	private final SettingsListener settingListener = new SavingsSettingListener(this);

	public SavingsOnOffButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public SavingsOnOffButton(Context context) {
		super(context);
		initialize();
	}

	public SavingsOnOffButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initialize();
	}

	private void initialize() {
		// Saved view state is not restored; checked state is rebuilt in initialize and on each
		// SHOW instead.
		setSaveEnabled(false);

		settings = AppSettings.getInstance(getContext());
		geoIpChecker = new GeoIpChecker(getContext());

		vpnNotSupportedMessage = getResources().getString(R.string.v2_vpn_not_supported);
		geoIpBlockedMessage = getResources().getString(R.string.v2_savings_paused_while_geoip_blocked);

		// Runs before the checked-change listener is attached, so this first setChecked does not
		// reach SavingsCheckedListener.
		refreshCheckedState();

		setOnCheckedChangeListener(new SavingsCheckedListener(this));
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// The null checks in updatePausedState cover calls made before initialize has set settings
		// and geoIpChecker.
		updatePausedState();
		// When paused, one extra slot is requested from super so the paused state can be merged
		// in.
		return showPausedState ? mergeDrawableStates(
			super.onCreateDrawableState(extraSpace + 1), DRAWABLE_STATE_SAVINGS_PAUSED)
			: super.onCreateDrawableState(extraSpace);
	}

	@SuppressLint("ShowToast")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// On ACTION_UP of a disabled switch, an unsupported VPN takes precedence over the geo-IP
		// message. The geo-IP toast appears only while the periodic check is on, and the touch
		// still goes to super.
		if (!isEnabled() && event.getAction() == MotionEvent.ACTION_UP) {
			if (!VpnStateManager.getInstance(getContext()).getVpnState().isSupported()) {
				ToastHelper.showToast(Toast.makeText(getContext(), vpnNotSupportedMessage,
					Toast.LENGTH_LONG));
			} else if (settings.isEnabled(SettingKey.PERIODIC_GEOIP_CHECK_ENABLED)) {
				ToastHelper.showToast(Toast.makeText(getContext(), geoIpBlockedMessage,
					Toast.LENGTH_LONG));
			}
		}

		return super.onTouchEvent(event);
	}

	@Override
	public final void onLifecycleEvent(LifecycleEvent event) {
		switch (event) {
			case SHOW:
				settings.addListener(settingListener);
				VpnStateManager.getInstance(getContext()).addListener(vpnStateListener);
				// The checker is started with the listener here and stopped first on HIDE.
				geoIpChecker.start(geoIpListener);
				refreshCheckedState();
				break;

			case HIDE:
				geoIpChecker.stop();
				VpnStateManager.getInstance(getContext()).removeListener(vpnStateListener);
				settings.removeListener(settingListener);
				break;

			default:
				break;
		}
	}

	final void refreshCheckedState() {
		if (VpnStateManager.getInstance(getContext()).getVpnState().isSupported()) {
			boolean consentNeeded = VpnHelper.isPreparationNeeded(getContext());
			boolean periodicGeoIpCheckEnabled = settings.isEnabled(SettingKey.PERIODIC_GEOIP_CHECK_ENABLED);
			boolean vpnDirectMode = settings.isEnabled(SettingKey.VPN_DIRECT_MODE);
			// Checked only when the VPN consent is given and direct mode is off.
			boolean newChecked = !consentNeeded && !vpnDirectMode;

			setEnabled(true);
			setChecked(newChecked);

			// The drawable is refreshed only when the paused flag actually flipped.
			if (updatePausedState()) {
				refreshDrawableState();
			}
		} else {
			// VPN is unavailable
			setEnabled(false);
			setChecked(false);
		}
	}

	/**
	 * Recomputes {@code showPausedState}; returns true when its value changed.
	 */
	private boolean updatePausedState() {
		if (geoIpChecker != null && settings != null) {
			boolean geoIpBlocked = geoIpChecker.isGeoIpBlocked();
			boolean turboServiceAvailable = settings.isEnabled(SettingKey.TURBO_SERVICE_AVAILABLE);
			// Example: enabled and checked, geo-IP not blocked, but TURBO_SERVICE_AVAILABLE off
			// gives paused true. Unchecked is never paused.
			boolean newShowPausedState = isEnabled() && isChecked() && (geoIpBlocked
				|| !turboServiceAvailable);
			if (newShowPausedState != showPausedState) {
				showPausedState = newShowPausedState;
				return true;
			}
		}

		return false;
	}
}
