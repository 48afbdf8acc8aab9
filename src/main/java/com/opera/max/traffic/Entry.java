package com.opera.max.traffic;

import com.opera.max.web.NetworkType;
import com.opera.max.web.RoamingType;

/**
 * The row last found or inserted by TrafficStore for an app, compressed and savings triple.
 */
final class Entry {
	final int appId;
	final boolean compressed;
	final boolean savings;
	NetworkType carrier;
	RoamingType roaming;
	boolean foreground;
	long time;

	Entry(int appId, NetworkType carrier, RoamingType roaming, boolean foreground, boolean compressed, boolean savings, long time) {
		this.appId = appId;
		this.carrier = carrier;
		this.roaming = roaming;
		this.foreground = foreground;
		this.compressed = compressed;
		this.savings = savings;
		this.time = time;
	}
}
