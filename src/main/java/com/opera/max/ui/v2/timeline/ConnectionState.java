package com.opera.max.ui.v2.timeline;

/**
 * The current network as the timeline's top row shows it; with none the row is left out.
 */
public enum ConnectionState {
	NO_CONNECTION, CONNECTED_TO_WIFI, CONNECTED_TO_OTHER;

	public final boolean isHidden() {
		return this == NO_CONNECTION;
	}
}
