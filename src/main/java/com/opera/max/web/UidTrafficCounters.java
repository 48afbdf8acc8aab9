/*
 * Mutable received and sent byte totals, both starting at zero.
 */
package com.opera.max.web;

final class UidTrafficCounters {
	public long rxBytes = 0;
	public long txBytes = 0;

	 UidTrafficCounters() {
	 }
}
