/*
 * Keeps the current NetworkState and reports each real change to WebDataManager.onStateChanged.
 * The starting state comes from the active network, the VPN service's readiness and the roaming
 * setting in AppConfig. Later changes arrive through onNetworkChanged and onRoamingChanged, which
 * replace state with a fresh instance. All reads and updates of state are synchronized on the
 * tracker.
 */
package com.opera.max.web;

import android.content.Context;
import android.net.NetworkInfo;

import com.opera.max.config.AppConfig;
import com.opera.max.util.TimeRange;
import com.opera.max.vpn.NetworkWatcher;

public final class NetworkStateTracker {
	NetworkState state;
	final WebDataManager manager;
	private final RoamingStateMonitor helper;

	public NetworkStateTracker(Context context, WebDataManager manager) {
		this.manager = manager;
		helper = RoamingStateMonitor.getInstance(context);
		NetworkInfo net = NetworkStateReceiver.getInstance(context).getActiveNetwork();
		state = new NetworkState(TimeRange.now(), NetworkTypeMapper.toCarrierType(net), resolveRoaming(net),
				VpnStateManager.getInstance(context).isServiceReady(), AppConfig.getInstance().isRoamingEnabled());
		VpnStateManager.getInstance(context).addObserver(new ServiceReadyObserver(this));
	}

	public final synchronized NetworkState getState() {
		return state;
	}

	public final synchronized void onNetworkChanged(NetworkInfo network) {
		if (network != null) {
			NetworkType type = NetworkTypeMapper.toCarrierType(network);
			RoamingType roamingType = resolveRoaming(network);
			// An unchanged type and roaming type send nothing, so repeated reports for the same
			// network never reach the manager.
			if (type != state.type || roamingType != state.roamingType) {
				state = state.withNetwork(type, roamingType);
				manager.onStateChanged(state);
			}
		}
	}

	public final synchronized void onRoamingChanged(boolean wifi) {
		// Only the wifi flag is compared and replaced here.
		if (wifi != state.wifi) {
			state = state.withWifi(wifi);
			manager.onStateChanged(state);
		}
	}

	/**
	 * On mobile networks roaming comes from NetworkInfo; otherwise from RoamingStateMonitor's last known
	 * roaming state.
	 */
	private RoamingType resolveRoaming(NetworkInfo network) {
		if (network != null && NetworkWatcher.isMobile(network.getType())) {
			return network.isRoaming() ? RoamingType.ROAMING_ABROAD : RoamingType.ROAMING_HOME;
		}
		return NetworkTypeMapper.toRoamingState(helper.roamingState);
	}
}
