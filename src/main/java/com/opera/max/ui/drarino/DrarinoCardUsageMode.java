/*
 * Two display modes for a usage card, bytes or percent; isBytes is true only for CARD_USAGE_BYTES.
 */
package com.opera.max.ui.drarino;

public enum DrarinoCardUsageMode {
	CARD_USAGE_BYTES, CARD_USAGE_PERCENT;
	public final boolean isBytes() {
		return this == CARD_USAGE_BYTES;
	}
}
