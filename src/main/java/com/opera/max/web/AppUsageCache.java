/*
 * Keeps running per-uid byte totals for one time range, filled once from stored data through
 * setEntries or copyFrom and then grown by mergeUsage with bucketed counters that pass the filter.
 * Totals are read out as copies through takeSnapshot, which also resets the dirty and changed
 * flags inherited from UsageCacheBase. Every method that touches entries, except getEntries, runs
 * under the cache's lock.
 */
package com.opera.max.web;

import android.util.SparseArray;

import com.opera.max.util.TimeRange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Per-uid byte totals (received, original, sent) for one period, restricted by a TrafficFilter.
 * A null filter accepts every counter.
 */
public final class AppUsageCache extends UsageCacheBase
{
  /**
   * Volatile because getEntries reads it without the lock, while setEntries and copyFrom replace
   * the whole array.
   */
  protected volatile SparseArray entries;
  private final TrafficFilter filter;

  public AppUsageCache(TimeRange period, TrafficFilter filter)
  {
    super(period);
    this.entries = new SparseArray();
    this.filter = filter;
  }

  public final SparseArray getEntries()
  {
    return this.entries;
  }

  @Override
  protected final synchronized boolean mergeUsage(Map usage)
  {
    // Before setEntries or copyFrom has run, nothing is merged and true is returned.
    if (!this.initialized)
      return true;
    boolean totalChanged = false;
    boolean totalOutside = false;
    for (Map.Entry entry : (Set<Map.Entry>) usage.entrySet())
    {
      // A bucket outside the period is skipped and makes the method return false, but the buckets
      // inside are still merged.
      if (!isInPeriod(((Long) entry.getKey()).longValue()))
      {
        totalOutside = true;
        continue;
      }
      for (ByteCounter counter : (List<ByteCounter>) entry.getValue())
      {
        if (!TrafficFilter.matches(this.filter, counter))
          continue;
        int appUid = counter.record.getUid();
        long compressedBytes = counter.record.getCompressedBytes();
        long originalBytes = counter.record.getOriginalBytes();
        long sentBytes = counter.record.getSentBytes();
        // Negative byte counts are clamped to zero before the emptiness check.
        if (compressedBytes < 0L)
          compressedBytes = 0L;
        if (originalBytes < 0L)
          originalBytes = 0L;
        if (sentBytes < 0L)
          sentBytes = 0L;
        // Records without any traffic leave the cache untouched
        if ((compressedBytes == 0L) && (originalBytes == 0L) && (sentBytes == 0L))
          continue;
        AppTrafficItem existing = (AppTrafficItem) this.entries.get(appUid);
        // A known uid accumulates in place, so records of 100 and then 50 received bytes for one
        // uid leave 150. Only a first-seen uid sets changed, while any merged record makes the
        // cache dirty.
        if (existing != null)
        {
          existing.add(compressedBytes, originalBytes, sentBytes);
        }
        else
        {
          this.entries.put(appUid, new AppTotals(appUid, compressedBytes, originalBytes, sentBytes, 0L));
          this.changed = true;
        }
        totalChanged = true;
      }
    }
    if (totalChanged)
      markDirty();
    return !totalOutside;
  }

  /**
   * Returns copies so callers cannot alter cached totals. Reserved uids are left out unless
   * includeReserved is true. Taking a snapshot clears dirty and changed.
   */
  public final synchronized List takeSnapshot(boolean includeReserved)
  {
    ArrayList snapshot = new ArrayList();
    for (int i = 0; i < this.entries.size(); i++)
    {
      AppTrafficItem item = (AppTrafficItem)this.entries.valueAt(i);
      if ((includeReserved) || (!ApplicationManager.isReservedUid(item.getUid())))
        snapshot.add(new AppTrafficItem(item.getUid(), item.getCompressedBytes(), item.getOriginalBytes(), item.getSentBytes()));
    }
    clearDirty();
    return snapshot;
  }

  /**
   * Reserved uids are left out here, while updateSubscription below includes them.
   */
  public final List getEntryList()
  {
    return takeSnapshot(false);
  }

  public final List updateSubscription()
  {
    return takeSnapshot(true);
  }

  public final synchronized void setEntries(SparseArray entries)
  {
    // Loading is accepted only once; with assertions off, later calls are ignored.
    assert (!this.initialized) && (this.entries.size() == 0);
    if (!this.initialized)
    {
      this.entries = entries;
      onLoaded();
    }
  }

  public final synchronized void copyFrom(AppUsageCache other)
  {
    assert (!this.initialized) && (this.entries.size() == 0);
    if (!this.initialized)
    {
      // Takes over the other cache's array and gives the other cache a new empty one, so the two
      // never hold the same array.
      this.entries = other.entries;
      other.entries = new SparseArray();
      onLoaded();
    }
  }
}
