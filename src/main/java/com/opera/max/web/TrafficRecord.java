package com.opera.max.web;

/**
 * Traffic of one uid on one network, roaming and foreground state. Flag bit 0 means saving was
 * enabled, bit 1 that the traffic went through the compressing (non-metered) path.
 */
public final class TrafficRecord extends TrafficRecord2 {
	private final int uid;
	private final NetworkType networkType;
	private final RoamingType roamingType;
	private final boolean foreground;
	private final int flags;

	public TrafficRecord(int uid, NetworkType networkType, RoamingType roamingType, boolean foreground, int flags, long received, long original, long sent) {
		super(received, original, sent);
		this.uid = uid;
		this.networkType = networkType;
		this.roamingType = roamingType;
		this.foreground = foreground;
		this.flags = flags;
	}

	public TrafficRecord(TrafficRecord other) {
		this(other.uid, other.networkType, other.roamingType, other.foreground, other.flags, other.received, other.original, other.sent);
	}

	public final int getUid() {
		return uid;
	}

	public final int getAppId() {
		return uid;
	}

	public final NetworkType getNetworkType() {
		return networkType;
	}

	public final NetworkType getCarrier() {
		return networkType;
	}

	public final RoamingType getRoamingType() {
		return roamingType;
	}

	public final RoamingType getRoaming() {
		return roamingType;
	}

	/**
	 * The subtype timeline segments keep beside the network type: the roaming type's ordinal, as
	 * for their network state.
	 */
	public final int getSubtype() {
		return roamingType.ordinal();
	}

	public final boolean isForeground() {
		return foreground;
	}

	public final boolean isSavingEnabled() {
		return (flags & 1) != 0;
	}

	public final boolean isSavings() {
		return isSavingEnabled();
	}

	public final boolean isNonMetered() {
		return (flags & 2) != 0;
	}

	/**
	 * Compressed traffic is stored with its original size, in the compressed tables.
	 */
	public final boolean isCompressed() {
		return isNonMetered();
	}

	/**
	 * Same uid, network, roaming, foreground state and flags: such records are summed into one.
	 */
	public final boolean hasSameKey(TrafficRecord other) {
		return uid == other.uid && networkType == other.networkType && roamingType == other.roamingType
				&& foreground == other.foreground && isSavingEnabled() == other.isSavingEnabled()
				&& isNonMetered() == other.isNonMetered();
	}
}
