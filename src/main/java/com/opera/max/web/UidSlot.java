/*
 * Pairs a time slot with the traffic record placed in it.
 */
package com.opera.max.web;

final class UidSlot {
	final TimeSlot slot;
	final TrafficRecord record;

	UidSlot(TimeSlot slot, TrafficRecord record) {
		this.slot = slot;
		this.record = record;
	}
}
