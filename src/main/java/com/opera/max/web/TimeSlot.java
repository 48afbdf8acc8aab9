package com.opera.max.web;

/**
 * Where a record goes: the bucket key and its traffic time. continued means the bucket was
 * already in use.
 */
final class TimeSlot {
	final long bucketTime;
	final long time;
	final boolean continued;

	TimeSlot(long bucketTime, long time, boolean continued) {
		this.bucketTime = bucketTime;
		this.time = time;
		this.continued = continued;
	}
}
