package com.opera.max.web;

import com.opera.max.BoostApplication;
import com.opera.max.power.PowerMonitor;

/**
 * Hands out time buckets. A bucket ends at the next multiple of BUCKET_MS (so none spans two days);
 * a network state change starts a new one, and so does the screen going off or on, so that a
 * screen-lock period (whose usage is asked by bucket time) holds just the buckets of its traffic.
 */
final class SlotAllocator {
	static final long BUCKET_MS = 300000L;
	private long bucketStart = -1L;
	private long bucketEnd = -1L;
	private boolean screenOn = true;
	private boolean fresh;

	TimeSlot allocate(long now, TrafficRecord record) {
		boolean on = PowerMonitor.getInstance(BoostApplication.getAppContext()).isScreenOn();
		boolean continued = on == screenOn && bucketStart >= 0L && now >= bucketStart && now < bucketEnd;
		if (!continued) {
			bucketStart = on == screenOn ? now - now % BUCKET_MS : now;
			bucketEnd = now - now % BUCKET_MS + BUCKET_MS;
			screenOn = on;
		}
		if (fresh) {
			continued = false;
			fresh = false;
		}
		return new TimeSlot(bucketStart, now, continued);
	}

	void onNetworkState(NetworkState state) {
		bucketStart = state.time;
		bucketEnd = state.time - state.time % BUCKET_MS + BUCKET_MS;
		fresh = true;
	}
}
