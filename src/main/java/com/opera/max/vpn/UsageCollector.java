/*
 * Batches traffic records and uid lists that arrive from native callbacks, then passes them to
 * VpnInteropBridge in aggregated form. addUsage and addUids append under a lock on their list and
 * post the matching HandlerTask only when the list goes from empty to one entry, so the task is
 * posted once per batch rather than once per arrival. Each flush copies and clears its list under
 * the same lock, then decodes and looks up names outside it. flushAll cancels both tasks and
 * flushes at once on the calling thread.
 */
package com.opera.max.vpn;

import android.content.Context;

import com.opera.max.interop.DataUsageInterop;
import com.opera.max.interop.DataUsageInterop$PackageUsageCollection;
import com.opera.max.interop.UsageSlot;
import com.opera.max.interop.PackageUsageMap;
import com.opera.max.interop.vpn.VpnInteropBridge;
import com.opera.max.util.HandlerTask;
import com.opera.max.util.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UsageCollector {
	
	private final ProcessNameResolver usageInterop;
	private final List<int[]> pendingUids = new ArrayList<int[]>();
	private final HandlerTask uidFlushTask = new UidFlushTask(this);
	private final List<long[]> pendingUsage = new ArrayList<long[]>();
	private final HandlerTask usageFlushTask = new UsageFlushTask(this);

	public UsageCollector(Context context) {
		this.usageInterop = new ProcessNameResolver(context);
	}
	
	public final void flushAll() {
		usageFlushTask.cancel();
		flushUsage();
		uidFlushTask.cancel();
		flushUids();
	}
	
	public final void addUsage(long[] data) {
		// Arrays shorter than three longs cannot hold a header plus two counters and are dropped;
		// with assertions enabled they throw instead.
		final boolean isDataCorrectLength = data != null && data.length >= 3;
		assert isDataCorrectLength;
		if (isDataCorrectLength) {
			synchronized (pendingUsage) {
				pendingUsage.add(data);
				if (pendingUsage.size() == 1) {
					usageFlushTask.post();
				}
			}
		}
	}
	
	public final void addUids(int[] uids) {
		final boolean isDataCorrectLength = uids != null && uids.length > 0;
		assert isDataCorrectLength;
		if (isDataCorrectLength) {
			synchronized (pendingUids) {
				pendingUids.add(uids);
				if (pendingUids.size() == 1) {
					uidFlushTask.post();
				}
			}
		}
	}
	
	/**
	 * Each array is a run of records: {1L << 32 | 42, 10, 20, 30} is one record for uid 42 with
	 * three counters, and {42, 5, 6} is one record with two. Uids that DataUsageInterop.mapUid
	 * maps to the same value share one UsageSlot.
	 */
	final void flushUsage() {
		List<long[]> usageBatches = new ArrayList<long[]>();

		synchronized (pendingUsage) {
			usageBatches.addAll(pendingUsage);
			pendingUsage.clear();
		}

		PackageUsageMap packageUsageMap = new PackageUsageMap();

		for (long[] data : usageBatches) {
			if (data == null || data.length < 3) {
				// Any malformed array, header or truncated record ends the flush at once, and
				// nothing gathered in this call is applied, including earlier good records.
				return;
			}

			for (int i = 0; i < data.length; i++) {
				// Header entry: high 32 bits are a flag (1 means three counters follow,
				// 0 means two), low 32 bits are the uid.
				int mask = (int) ((data[i] >> 32) & 0xFFFFFFFF);
				int uid = (int) (data[i] & 0xFFFFFFFF);

				final boolean isCorrectMasked = (mask == 0) || (mask == 1);
				// The low half is cast to int, so uids of 2^31 or more read as negative and are
				// rejected.
				final boolean isCorrectUid = uid >= 0;
				assert isCorrectMasked;
				assert isCorrectUid;

				if (!isCorrectMasked || !isCorrectUid) {
					return;
				}

				boolean isTotal = (mask & 1) != 0;

				if (isTotal) {
					assert (i + 3) < data.length;
					if ((i + 3) >= data.length) {
						return;
					}
					long c1 = data[i + 1];
					long c2 = data[i + 2];
					long c3 = data[i + 3];

					int pmUid = DataUsageInterop.mapUid(uid);
					UsageSlot obj = packageUsageMap.usages.get(pmUid);
					if (obj == null) {
						obj = new UsageSlot(pmUid);
						// A new slot is stored only if its first addUsage returns true; later
						// additions to a stored slot ignore the result.
						if (obj.countedUsage.addUsage(c1, c2, c3)) {
							packageUsageMap.usages.put(pmUid, obj);
						}
					} else {
						obj.countedUsage.addUsage(c1, c2, c3);
					}

					// Skips the three counters; with the loop's i++, the next header is at i + 4.
					i += 3;
				} else {
					assert (i + 2) < data.length;
					if ((i + 2) >= data.length) {
						return;
					}
					long c1 = data[i + 1];
					long c2 = data[i + 2];

					int pmUid = DataUsageInterop.mapUid(uid);
					UsageSlot obj = packageUsageMap.usages.get(pmUid);
					if (obj == null) {
						obj = new UsageSlot(pmUid);
						if (obj.basicUsage.addUsage(c1, c2)) {
							packageUsageMap.usages.put(pmUid, obj);
						}
					} else {
						obj.basicUsage.addUsage(c1, c2);
					}

					i += 2;
				}
			}
		}

		if (!(packageUsageMap.usages.size() == 0)) {

			DataUsageInterop$PackageUsageCollection collection =
					new DataUsageInterop$PackageUsageCollection();
            // Names for all uids are resolved in one call, and each name receives both the basic
            // and the counted totals of its uid.
            int[] uids = packageUsageMap.getUids();
            String[] names = resolvePackageNames(uids);
            assert uids.length == names.length;
            for (int i = 0; i < uids.length; i++) {
                final UsageSlot packageUsage = packageUsageMap.usages.
					get(uids[i]);
                assert packageUsage != null;
                if (packageUsage != null) {
                    collection.addUsage(names[i], packageUsage.basicUsage.getReceived(),
                            packageUsage.basicUsage.getSent());

                    collection.addCountedUsage(names[i], packageUsage.countedUsage.getReceived(),
                            packageUsage.countedUsage.getExtraTotal(), packageUsage.countedUsage.getSent());
                }
            }

            if (!collection.isEmpty()) {
                VpnInteropBridge.applyUsageCollection(collection);
            }
        }
	}
	
	final void flushUids() {
		// The set removes uids repeated across pending batches before their names are looked up.
		Set<Integer> uidsSet = new HashSet<Integer>();

		synchronized (pendingUids) {
			for (int[] uids : pendingUids) {
				for (int uid : uids) {
					uidsSet.add(uid);
				}
			}

			pendingUids.clear();
		}

		if (!(uidsSet.isEmpty())) {
            int[] uids = new int[uidsSet.size()];
            int index = 0;
            for (int uid : uidsSet) {
                uids[index] = uid;
                index++;
            }
            String[] names = resolvePackageNames(uids);
            assert uids.length == names.length;
            VpnInteropBridge.resetPackages(names);
        }
	}
	
	/**
	 * Fills names in three stages: a bulk lookup by uid, then ProcessNameResolver working on the
	 * same two arrays, then a single-uid lookup for each entry that StringUtils.isEmpty still
	 * reports as empty. The array from the bulk lookup is returned, index-aligned with uids.
	 */
	private String[] resolvePackageNames(int[] uids) {
		String[] names = VpnInteropBridge.getPackageNamesByUids(uids);
		
        usageInterop.resolveProcessNames(uids, names);
	
        for (int i = 0; i < names.length; i++) {
        	if (StringUtils.isEmpty(names[i])) {
            	names[i] = VpnInteropBridge.getPackageNameByUid(uids[i]);

        	}
        }
        
        return names;
    }

}
