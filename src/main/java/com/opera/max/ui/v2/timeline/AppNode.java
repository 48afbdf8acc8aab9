package com.opera.max.ui.v2.timeline;

import com.opera.max.web.ByteCounter;
import com.opera.max.web.RoamingType;
import com.opera.max.web.TrafficRecord;
import com.opera.max.web.TrafficRecord2;

/**
 * Traffic of one app over one stretch of time on one network. subtype is the roaming type and
 * netTypeId the network type, both by ordinal. A node with a fixed range keeps its times when
 * records are added; otherwise it grows to cover each added counter.
 */
public class AppNode extends TimeSpan {
	private final boolean fixedRange;
	private final int uid;
	private final TrafficRecord2 traffic;
	private final int subtype;
	private final int netTypeId;
	private long firstTime;
	private long lastTime;
	private boolean foreground;
	private boolean savingEnabled = true;
	private boolean pending;
	private boolean usageChecked;

	public AppNode(boolean fixedRange, long start, long end, int uid, TrafficRecord2 traffic, int subtype, int netTypeId) {
		super(start, end);
		type = SpanType.APP;
		this.fixedRange = fixedRange;
		this.uid = uid;
		this.traffic = traffic;
		this.subtype = subtype;
		this.netTypeId = netTypeId;
		firstTime = start;
		lastTime = end;
		if (traffic instanceof TrafficRecord) {
			foreground = ((TrafficRecord) traffic).isForeground();
			savingEnabled = ((TrafficRecord) traffic).isSavingEnabled();
		}
	}

	public static AppNode create(ByteCounter counter, int subtype, int netTypeId) {
		AppNode node = new AppNode(false, counter.firstUse, counter.lastUse, counter.record.getUid(), new TrafficRecord2(counter.record), subtype, netTypeId);
		node.foreground = counter.record.isForeground();
		node.savingEnabled = counter.record.isSavingEnabled();
		return node;
	}

	public final int getUid() {
		return uid;
	}

	public final TrafficRecord2 getTraffic() {
		return traffic;
	}

	public final SpanType getType() {
		return type;
	}

	/**
	 * Roaming wins over everything; then traffic sent with savings off; then whether compression
	 * kept any bytes off the network.
	 */
	@Override
	public SegmentColor getColor() {
		if (subtype == RoamingType.ROAMING_ABROAD.ordinal()) {
			return SegmentColor.ROAMING;
		}
		if (!savingEnabled) {
			return SegmentColor.SAVINGS_OFF;
		}
		return traffic.getFreeBytes() > 0 ? SegmentColor.COMPRESSED : SegmentColor.UNCOMPRESSED;
	}

	public final long getFirstTime() {
		return firstTime;
	}

	public final long getLastTime() {
		return lastTime;
	}

	public final boolean isForeground() {
		return foreground;
	}

	/**
	 * Savings of traffic still coming in are not final yet.
	 */
	public final boolean isPending() {
		return pending;
	}

	public final void update() {
		pending = savingEnabled && isOngoing();
	}

	public final void addCounter(ByteCounter counter) {
		addRecord(counter.record, subtype, netTypeId);
		firstTime = Math.min(firstTime, counter.firstUse);
		lastTime = Math.max(lastTime, counter.lastUse);
		if (!fixedRange) {
			start = Math.min(start, counter.firstUse);
			end = Math.max(end, counter.lastUse);
			setDisplayStart(Math.min(getDisplayStart(), start));
			setDisplayEnd(Math.max(getDisplayEnd(), end));
		}
	}

	/**
	 * Records of another network are added to the bytes all the same; the node keeps its own.
	 */
	public final void addRecord(TrafficRecord record, int subtype, int netTypeId) {
		traffic.add(record);
		foreground |= record.isForeground();
		savingEnabled &= record.isSavingEnabled();
	}

	public final void merge(AppNode other) {
		traffic.add(other.traffic);
		foreground |= other.foreground;
		savingEnabled &= other.savingEnabled;
		firstTime = Math.min(firstTime, other.firstTime);
		lastTime = Math.max(lastTime, other.lastTime);
		if (!fixedRange) {
			start = Math.min(start, other.start);
			end = Math.max(end, other.end);
			setDisplayStart(Math.min(getDisplayStart(), start));
			setDisplayEnd(Math.max(getDisplayEnd(), end));
		}
	}

	public final boolean needsUsageCheck() {
		return !usageChecked;
	}

	/**
	 * An app not allowed to use data has its traffic shown as sent without savings.
	 */
	public final void setUsageAllowed(boolean allowed) {
		usageChecked = true;
		savingEnabled &= allowed;
	}
}
