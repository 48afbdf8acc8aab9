/*
 * Immutable description of the network at one moment: carrier type, roaming type, and the wifi and
 * roaming flags, stamped with a time. copy and every with method build a new instance stamped with
 * TimeRange.now(), except withTime, which uses the given time.
 */
package com.opera.max.web;

import com.opera.max.util.TimeRange;

public final class NetworkState {
	public final long time;
	public final NetworkType type;
	public final RoamingType roamingType;
	public final boolean wifi;
	public final boolean roaming;

	/**
	 * Compares everything but time, so two samples of one network taken at different moments
	 * match.
	 */
	public boolean sameAs(NetworkState v1) {
		return type == v1.type && roamingType == v1.roamingType
				&& wifi == v1.wifi && roaming == v1.roaming;
	}

	public NetworkState(long time, NetworkType type, RoamingType roamingType,
			boolean wifi, boolean roaming) {
		assert type != null && roamingType != null;
		this.time = time;
		// With assertions off, null inputs fall back to CARRIER_OTHER and ROAMING_UNKNOWN.
		this.type = (type != null) ? type : NetworkType.CARRIER_OTHER;
		this.roamingType = (roamingType != null) ? roamingType : RoamingType.ROAMING_UNKNOWN;
		this.wifi = wifi;
		this.roaming = roaming;
	}

	@Override
	public final Object clone() {
		return copy();
	}

	public final NetworkState copy() {
		return new NetworkState(TimeRange.now(), type, roamingType, wifi, roaming);
	}

	public final NetworkState withTime(long time) {
		return new NetworkState(time, type, roamingType, wifi, roaming);
	}

	public final NetworkState withNetwork(NetworkType type,
			RoamingType roamingType) {
		return new NetworkState(TimeRange.now(), type, roamingType, wifi, roaming);
	}

	public final NetworkState withWifi(boolean wifi) {
		return new NetworkState(TimeRange.now(), type, roamingType, wifi, roaming);
	}

	public final NetworkState withRoaming(boolean roaming) {
		return new NetworkState(TimeRange.now(), type, roamingType, wifi, roaming);
	}

}
