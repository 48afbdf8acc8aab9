package com.opera.max.web;

/**
 * Hands out time buckets. A bucket ends at the next multiple of BUCKET_MS (so none spans two days)
 * and a network state change starts a new one.
 */
final class SlotAllocator {
	static final long BUCKET_MS = 300000L;
	private long bucketStart = -1L;
	private long bucketEnd = -1L;

	TimeSlot allocate(long now, TrafficRecord record) {
		boolean continued = bucketStart >= 0L && now >= bucketStart && now < bucketEnd;
		if (!continued) {
			bucketStart = now - now % BUCKET_MS;
			bucketEnd = bucketStart + BUCKET_MS;
		}
		return new TimeSlot(bucketStart, now, continued);
	}

	void onNetworkState(NetworkState state) {
		bucketStart = state.time;
		bucketEnd = state.time - state.time % BUCKET_MS + BUCKET_MS;
	}
}
