/*
 * Records network traffic in time buckets and persists it through TrafficStore, keeping recent
 * records in an in-memory buffer keyed by bucket time until enough bytes or time build up.
 * groupByTime gives each incoming record a time slot, adds the record both to the buffer and to a
 * returned map, and may then flush. The slot comes from SlotAllocator or, for heavily compressed
 * traffic, from the slot last cached for the record's uid. The open and total methods query the
 * database and then fold in the unflushed buffer, so callers also see traffic not yet written.
 */
package com.opera.max.web;

import android.content.Context;

import com.opera.max.interop.vpn.InteropManager;
import com.opera.max.interop.vpn.NativeRoutingMode;
import com.opera.max.traffic.TrafficStore;
import com.opera.max.util.TimeRange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WebUsageStore
{
  /**
   * Maps bucket time to ByteCounter lists not yet saved; only a flush that completes empties it.
   */
  private final Map pendingUsage = new HashMap();
  private final SlotAllocator cache = new SlotAllocator();
  private final UidSlotCache uidCache = new UidSlotCache();
  private final TrafficStore database;
  private final InteropManager interopBridge;
  /**
   * Total bytes added to the buffer since the last flush.
   */
  private long pendingBytes;
  /**
   * Time of the first groupByTime call since the buffer was last empty, lowered if the clock goes
   * back.
   */
  private long lastFlushTime;

  public WebUsageStore(Context context)
  {
    this.database = new TrafficStore(context);
    this.interopBridge = InteropManager.getInstance(context);
  }

  public final void release()
  {
    this.database.release();
  }

  /**
   * Adds the record to the bucket's list. It merges into a counter with the same key, raising
   * lastUse, or appends a new counter. When the bucket equals the previous one (lastBucketTime), the
   * list returned last time is reused without a map lookup.
   */
  private static List addToBucket(Map buckets, long bucketTime, long time, TrafficRecord record, List lastList, long lastBucketTime)
  {
    List list;
    if ((lastList != null) && (bucketTime == lastBucketTime))
      list = lastList;
    else
      list = (List)buckets.get(bucketTime);
    if (list != null)
    {
      boolean found = false;
      Iterator iterator = list.iterator();
      while (iterator.hasNext())
      {
        ByteCounter counter = (ByteCounter)iterator.next();
        if (!counter.record.hasSameKey(record))
          continue;
        counter.record.add((TrafficRecord2)record);
        if (time > counter.lastUse)
          counter.lastUse = time;
        found = true;
        break;
      }
      if (!found)
        list.add(new ByteCounter(time, record));
      return list;
    }
    // A bucket seen for the first time gets a new one-element list.
    list = new ArrayList();
    list.add(new ByteCounter(time, record));
    buckets.put(bucketTime, list);
    return list;
  }

  public final Map groupByTime(List records)
  {
    // Counts as true when there is no interop manager.
    long now = TimeRange.now();
    boolean directOnFreeNetwork = (this.interopBridge == null) || (this.interopBridge.isEnabled(NativeRoutingMode.DIRECT_ON_FREE_NETWORK));
    boolean wasEmpty = this.pendingUsage.size() == 0;
    HashMap grouped = new HashMap();
    long previousBucket = 0L;
    List pendingList = null;
    List resultList = null;
    for (TrafficRecord record : (List<TrafficRecord>) records)
    {
      TimeSlot timeSlot;
      // Highly compressed traffic reuses the slot cached for its uid
      if ((record.getOriginalBytes() > 0L) && ((record.getCompressedBytes() == 0L) || ((record.getOriginalBytes() >= 262144L) && (record.getOriginalBytes() / record.getCompressedBytes() >= 25L))))
      {
        int uid = record.getUid();
        UidSlot uidSlot = this.uidCache.slots.get(uid);
        // A cached slot whose bucket or time lies after now is discarded, and the record falls
        // back to a fresh allocation.
        if ((uidSlot != null) && ((uidSlot.slot.bucketTime > now) || (uidSlot.slot.time > now)))
        {
          this.uidCache.slots.delete(uid);
          uidSlot = null;
        }
        if (uidSlot != null)
        {
          // The rebuilt record keeps the uid and byte counts of the new record but takes network
          // and roaming type from the cached one. It has foreground set and flags built from the
          // new record's metering.
          int flags = (record.isNonMetered() ? 3 : 0) | 1;
          TrafficRecord combined = new TrafficRecord(uid, uidSlot.record.getNetworkType(), uidSlot.record.getRoamingType(), true, flags, record.getCompressedBytes(), record.getOriginalBytes(), record.getSentBytes());
          uidSlot = new UidSlot(uidSlot.slot, combined);
        }
        if (uidSlot != null)
        {
          timeSlot = uidSlot.slot;
          record = uidSlot.record;
        }
        else
        {
          timeSlot = null;
        }
      }
      else
      {
        timeSlot = null;
      }
      if (timeSlot == null)
      {
        // The new slot is cached for the uid only when saving is on, the network is cellular or
        // direct routing on free networks is off, and the app is in the foreground or its uid is
        // known.
        timeSlot = this.cache.allocate(now, record);
        if ((record.isSavingEnabled()) && ((record.getNetworkType().isCellular()) || (!directOnFreeNetwork)) && ((record.isForeground()) || (ApplicationManager.getInstance().isKnownUid(record.getUid()))))
        {
          int uid = record.getUid();
          // A slot that is not continued always replaces the cached one. A continued slot replaces
          // it only when nothing is cached or its bucket or time is later.
          if (!timeSlot.continued)
          {
            this.uidCache.slots.put(uid, new UidSlot(timeSlot, record));
          }
          else
          {
            UidSlot uidSlot = this.uidCache.slots.get(uid);
            if ((uidSlot == null) || (timeSlot.bucketTime > uidSlot.slot.bucketTime) || (timeSlot.time > uidSlot.slot.time))
              this.uidCache.slots.put(uid, new UidSlot(timeSlot, record));
          }
        }
      }
      // Each record goes both into the persistent buffer and into the returned map.
      // previousBucket carries the previous bucket so each list can be reused.
      pendingList = addToBucket(this.pendingUsage, timeSlot.bucketTime, timeSlot.time, record, pendingList, previousBucket);
      resultList = addToBucket(grouped, timeSlot.bucketTime, timeSlot.time, record, resultList, previousBucket);
      previousBucket = timeSlot.bucketTime;
      // Every record adds to pendingBytes, which drives the size check in flushPending.
      this.pendingBytes += record.getTotalBytes();
    }
    // An empty buffer starts its age at now; otherwise the earlier time is kept, so new records
    // never postpone a time-based flush.
    this.lastFlushTime = wasEmpty ? now : Math.min(now, this.lastFlushTime);
    flushPending(false);
    return grouped;
  }

  public final void saveEvent(NetworkState state)
  {
    this.database.beginTransaction();
    try
    {
      this.database.insertState(state);
      this.database.setTransactionSuccessful();
      // The slot allocator learns of the state only if insertState did not throw.
      this.cache.onNetworkState(state);
    }
    finally
    {
      this.database.endTransaction();
    }
  }

  public final void saveRecord(TrafficCounters counters)
  {
    this.database.beginTransaction();
    try
    {
      this.database.insertScreenLock(counters);
      this.database.setTransactionSuccessful();
    }
    finally
    {
      this.database.endTransaction();
    }
  }

  public final void flushPending(boolean force)
  {
    if (this.pendingUsage.size() == 0)
      return;
    if (!force)
    {
      long now = TimeRange.now();
      // Without force, the buffer is written once it holds at least 262144 bytes, once at least
      // 60000 has passed since lastFlushTime, or when now is before lastFlushTime. Example: 100000
      // bytes buffered with 30000 elapsed waits, while 300000 bytes buffered writes at once.
      force = (this.pendingBytes >= 262144L) || (now < this.lastFlushTime) || (now - this.lastFlushTime >= 60000L);
    }
    if (force)
    {
      this.database.beginTransaction();
      try
      {
        Iterator entryIterator = this.pendingUsage.entrySet().iterator();
        while (entryIterator.hasNext())
        {
          Map.Entry entry = (Map.Entry)entryIterator.next();
          long bucketTime = ((Long)entry.getKey()).longValue();
          Iterator counterIterator = ((List)entry.getValue()).iterator();
          while (counterIterator.hasNext())
          {
            ByteCounter counter = (ByteCounter)counterIterator.next();
            this.database.saveTraffic(bucketTime, counter);
          }
        }
        this.database.setTransactionSuccessful();
      }
      finally
      {
        this.database.endTransaction();
      }
      // The buffer is cleared only after the transaction ends without throwing, so a failed save
      // keeps the records for the next attempt.
      this.pendingBytes = 0L;
      this.pendingUsage.clear();
    }
  }

  public final AppUsageCache openUsage(TimeRange range, TrafficFilter filter, boolean includeTimeDiff)
  {
    AppUsageCache usageCache = new AppUsageCache(range, filter);
    // Loading must come before merging, because mergeUsage ignores usage until the cache is
    // loaded. The merge then adds buffered traffic that the database does not hold yet.
    usageCache.setEntries(this.database.queryAggregates(range, filter, includeTimeDiff));
    usageCache.mergeUsage(this.pendingUsage);
    return usageCache;
  }

  public final UidUsageResult openHistory(TimeRange range, TrafficFilter filter)
  {
    return new UidUsageResult(this.database.queryCellUsage(range, filter));
  }

  public final TrafficRecord2 getTotal(TimeRange range, TrafficFilter filter)
  {
    TrafficRecord2 total = this.database.getTotals(range, filter);
    Iterator entryIterator = this.pendingUsage.entrySet().iterator();
    while (entryIterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)entryIterator.next();
      // A null range includes every buffered bucket.
      if ((range != null) && (!range.contains(((Long)entry.getKey()).longValue())))
        continue;
      Iterator counterIterator = ((List)entry.getValue()).iterator();
      while (counterIterator.hasNext())
      {
        ByteCounter counter = (ByteCounter)counterIterator.next();
        // Only buffered counters that pass the filter are added to the database total.
        if (TrafficFilter.matches(filter, counter))
          total.add(counter.record);
      }
    }
    return total;
  }

  public final List splitByPeriod(TimeRange range, PeriodType periodType, TrafficFilter filter)
  {
    long start = range.getStart();
    long end = range.getEnd();
    ArrayList periods = new ArrayList();
    // Walks backwards from the end one period at a time and returns once a period would start
    // before the range start, so periods come out newest first and a partial oldest period is left
    // out. Example, daily with start three days before end: i = -1, -2 and -3 give three periods,
    // and i = -4 starts before start and ends the loop.
    for (int i = -1; ; i--)
    {
      long periodStart = shiftPeriod(periodType, end, i);
      if (periodStart < start)
        return periods;
      // The length is the distance to the next period start, so monthly periods can differ in
      // length.
      TimeRange period = new TimeRange(periodStart, shiftPeriod(periodType, periodStart, 1) - periodStart);
      TrafficRecord2 total = getTotal(period, filter);
      periods.add(new PeriodRecord(period, total.getCompressedBytes(), total.getOriginalBytes(), total.getSentBytes()));
    }
  }

  private static long shiftPeriod(PeriodType periodType, long time, int count)
  {
    long shifted;
    if (periodType == PeriodType.DAILY)
    {
      shifted = TimeRange.addDays(time, count);
    }
    else if (periodType == PeriodType.MONTHLY)
    {
      shifted = TimeRange.addMonths(time, count);
    }
    else
    {
      // Only daily and monthly periods are handled; other types yield -1 when assertions are off.
      assert (false);
      shifted = -1L;
    }
    return shifted;
  }

  public final UsageHistoryCache openSnapshotHistory(TimeRange range, TrafficFilter filter)
  {
    UsageHistoryCache historyCache = new UsageHistoryCache(range, filter);
    // Same order as openUsage: load from the database first, then merge the buffer.
    historyCache.setState(this.database.getRecords(range, filter), this.database.getStates(range));
    historyCache.mergeUsage(this.pendingUsage);
    return historyCache;
  }

  public final ItemListCache openBuckets(TimeRange range)
  {
    ItemListCache itemCache = new ItemListCache(range);
    // saveRecord writes screen locks straight to the database, so there is no buffered data to
    // add.
    itemCache.setItems(this.database.getScreenLocks(range));
    return itemCache;
  }

  public static void initialize()
  {
  }

  public final int updateNetwork(String imsi)
  {
    int imsiId = lookupNetwork(imsi);
    // When the IMSI id changes, the buffer is forced out before resolveImsiId runs, so buffered
    // traffic is saved before the switch.
    if (imsiId != this.database.getImsiId())
    {
      flushPending(true);
      this.database.resolveImsiId(imsi);
    }
    return imsiId;
  }

  public final int lookupNetwork(String imsi)
  {
    return this.database.queryImsiId(imsi);
  }
}
