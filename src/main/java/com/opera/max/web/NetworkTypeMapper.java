/*
 * Converts platform network info and roaming state into the app's NetworkType and RoamingType
 * values, and holds shared comparator instances.
 */
package com.opera.max.web;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.opera.max.util.AscendingTrafficComparator;
import com.opera.max.util.DescendingSizeComparator;

public class NetworkTypeMapper {
	public static final AscendingTrafficComparator ASCENDING_TRAFFIC = new AscendingTrafficComparator();
	public static final DescendingSizeComparator DESCENDING_SIZE = new DescendingSizeComparator();

	public static RoamingType toRoamingState(RoamingState roaming) {
		// A null argument throws NullPointerException from the switch. Any value other than yes or
		// no maps to ROAMING_UNKNOWN.
		switch (roaming) {
		case ROAMING_YES:
			return RoamingType.ROAMING_ABROAD;
		case ROAMING_NO:
			return RoamingType.ROAMING_HOME;
		default:
			break;
		}
		return RoamingType.ROAMING_UNKNOWN;
	}

	public static NetworkType toCarrierType(NetworkInfo info) {
		if (info == null) {
			return NetworkType.CARRIER_OTHER;
		}
		// WiMAX counts as cellular along with mobile. Null info and every other type give
		// CARRIER_OTHER.
		switch (info.getType()) {
		case ConnectivityManager.TYPE_WIFI:
			return NetworkType.CARRIER_WIFI;
		case ConnectivityManager.TYPE_MOBILE:
		case ConnectivityManager.TYPE_WIMAX:
			return NetworkType.CARRIER_CELLULAR;
		default:
			break;
		}
		return NetworkType.CARRIER_OTHER;
	}
}
