/*
 * Registered through InteropManager.addListener; onOptionChanged receives a NativeRoutingMode
 * option.
 */
package com.opera.max.interop.vpn;

public interface NativeEventListener {
	public abstract void onOptionChanged(final NativeRoutingMode configOption);
}
