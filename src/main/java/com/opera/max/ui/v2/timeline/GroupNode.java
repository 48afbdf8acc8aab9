/*
 * Zero-length timeline item drawn as a state-change row; its colour and roaming flag depend on
 * which setting changed and whether it was turned on.
 */
package com.opera.max.ui.v2.timeline;

/**
 * A change of roaming, Wi-Fi or savings between two network periods, at the time it happened.
 */
public class GroupNode extends TimeSpan {
	public enum ChangeType {
		ROAMING, WIFI, SAVINGS
	}

	private final ChangeType changeType;
	private final boolean enabled;

	public GroupNode(long time, ChangeType changeType, boolean enabled) {
		super(time, time);
		type = SpanType.STATE_CHANGE;
		this.changeType = changeType;
		this.enabled = enabled;
	}

	public final ChangeType getType() {
		return changeType;
	}

	public final ChangeType getChangeType() {
		return changeType;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	@Override
	public SegmentColor getColor() {
		if (changeType == ChangeType.ROAMING) {
			return SegmentColor.ROAMING;
		}
		if (changeType == ChangeType.SAVINGS) {
			return enabled ? SegmentColor.COMPRESSED : SegmentColor.SAVINGS_OFF;
		}
		// Wi-Fi changes get the inactive colour whether turned on or off.
		return SegmentColor.INACTIVE;
	}

	@Override
	public boolean isRoaming() {
		// Only a switch into roaming counts; leaving roaming does not.
		return changeType == ChangeType.ROAMING && enabled;
	}
}
