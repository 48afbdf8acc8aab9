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

/**
 * Buffers traffic in pendingUsage, keyed by bucket time, and writes it to TrafficStore in batches.
 * Totals and caches opened here add the buffer on top of stored data.
 */
public class WebUsageStore
{
  private final Map pendingUsage = new HashMap();
  private final SlotAllocator cache = new SlotAllocator();
  private final UidSlotCache uidCache = new UidSlotCache();
  private final TrafficStore database;
  private final InteropManager interopBridge;
  private long pendingBytes;
  private long lastFlushTime;

  public WebUsageStore(Context paramContext)
  {
    this.database = new TrafficStore(paramContext);
    this.interopBridge = InteropManager.getInstance(paramContext);
  }

  public final void release()
  {
    this.database.release();
  }

  /**
   * Adds the record to the bucket's list. It merges into a counter with the same key, raising
   * lastUse, or appends a new counter. When the bucket equals the previous one (paramLong3), the
   * list returned last time is reused without a map lookup.
   */
  private static List addToBucket(Map paramMap, long paramLong1, long paramLong2, TrafficRecord paramTrafficRecord, List paramList, long paramLong3)
  {
    List localList;
    if ((paramList != null) && (paramLong1 == paramLong3))
      localList = paramList;
    else
      localList = (List)paramMap.get(paramLong1);
    if (localList != null)
    {
      boolean found = false;
      Iterator localIterator = localList.iterator();
      while (localIterator.hasNext())
      {
        ByteCounter localByteCounter = (ByteCounter)localIterator.next();
        if (!localByteCounter.record.hasSameKey(paramTrafficRecord))
          continue;
        localByteCounter.record.add((TrafficRecord2)paramTrafficRecord);
        if (paramLong2 > localByteCounter.lastUse)
          localByteCounter.lastUse = paramLong2;
        found = true;
        break;
      }
      if (!found)
        localList.add(new ByteCounter(paramLong2, paramTrafficRecord));
      return localList;
    }
    localList = new ArrayList();
    localList.add(new ByteCounter(paramLong2, paramTrafficRecord));
    paramMap.put(paramLong1, localList);
    return localList;
  }

  public final Map groupByTime(List paramList)
  {
    long l1 = TimeRange.now();
    boolean directOnFreeNetwork = (this.interopBridge == null) || (this.interopBridge.isEnabled(NativeRoutingMode.DIRECT_ON_FREE_NETWORK));
    boolean wasEmpty = this.pendingUsage.size() == 0;
    HashMap localHashMap = new HashMap();
    long l2 = 0L;
    List pendingList = null;
    List resultList = null;
    for (TrafficRecord localTrafficRecord : (List<TrafficRecord>) paramList)
    {
      TimeSlot localTimeSlot;
      // Highly compressed traffic reuses the slot cached for its uid
      if ((localTrafficRecord.getOriginalBytes() > 0L) && ((localTrafficRecord.getCompressedBytes() == 0L) || ((localTrafficRecord.getOriginalBytes() >= 262144L) && (localTrafficRecord.getOriginalBytes() / localTrafficRecord.getCompressedBytes() >= 25L))))
      {
        int k = localTrafficRecord.getUid();
        UidSlot localUidSlot = this.uidCache.slots.get(k);
        // A cached slot later than now, after the clock moved back, is discarded.
        if ((localUidSlot != null) && ((localUidSlot.slot.bucketTime > l1) || (localUidSlot.slot.time > l1)))
        {
          this.uidCache.slots.delete(k);
          localUidSlot = null;
        }
        if (localUidSlot != null)
        {
          int flags = (localTrafficRecord.isNonMetered() ? 3 : 0) | 1;
          // Keeps the cached network and roaming type but takes this record's byte counts.
          TrafficRecord localTrafficRecord1 = new TrafficRecord(k, localUidSlot.record.getNetworkType(), localUidSlot.record.getRoamingType(), true, flags, localTrafficRecord.getCompressedBytes(), localTrafficRecord.getOriginalBytes(), localTrafficRecord.getSentBytes());
          localUidSlot = new UidSlot(localUidSlot.slot, localTrafficRecord1);
        }
        if (localUidSlot != null)
        {
          localTimeSlot = localUidSlot.slot;
          localTrafficRecord = localUidSlot.record;
        }
        else
        {
          localTimeSlot = null;
        }
      }
      else
      {
        localTimeSlot = null;
      }
      if (localTimeSlot == null)
      {
        localTimeSlot = this.cache.allocate(l1, localTrafficRecord);
        // Only saving-enabled records qualify, on cellular or on any network when direct routing
        // on free networks is off, and only if foreground or from a known uid.
        if ((localTrafficRecord.isSavingEnabled()) && ((localTrafficRecord.getNetworkType().isCellular()) || (!directOnFreeNetwork)) && ((localTrafficRecord.isForeground()) || (ApplicationManager.getInstance().isKnownUid(localTrafficRecord.getUid()))))
        {
          int k = localTrafficRecord.getUid();
          // A fresh slot always replaces the cached one. A continued slot replaces it only if it
          // is newer.
          if (!localTimeSlot.continued)
          {
            this.uidCache.slots.put(k, new UidSlot(localTimeSlot, localTrafficRecord));
          }
          else
          {
            UidSlot localUidSlot = this.uidCache.slots.get(k);
            if ((localUidSlot == null) || (localTimeSlot.bucketTime > localUidSlot.slot.bucketTime) || (localTimeSlot.time > localUidSlot.slot.time))
              this.uidCache.slots.put(k, new UidSlot(localTimeSlot, localTrafficRecord));
          }
        }
      }
      // Each record goes both into the persistent buffer and into the returned map. l2 carries the
      // previous bucket so each list can be reused.
      pendingList = addToBucket(this.pendingUsage, localTimeSlot.bucketTime, localTimeSlot.time, localTrafficRecord, pendingList, l2);
      resultList = addToBucket(localHashMap, localTimeSlot.bucketTime, localTimeSlot.time, localTrafficRecord, resultList, l2);
      l2 = localTimeSlot.bucketTime;
      this.pendingBytes += localTrafficRecord.getTotalBytes();
    }
    // After an empty buffer the flush timer starts now. Otherwise it keeps the earliest time, and
    // min also covers a clock that moved back.
    this.lastFlushTime = wasEmpty ? l1 : Math.min(l1, this.lastFlushTime);
    flushPending(false);
    return localHashMap;
  }

  public final void saveEvent(NetworkState paramNetworkState)
  {
    this.database.beginTransaction();
    try
    {
      this.database.insertState(paramNetworkState);
      this.database.setTransactionSuccessful();
      // The cache sees the state only if insertState did not throw.
      this.cache.onNetworkState(paramNetworkState);
    }
    finally
    {
      this.database.endTransaction();
    }
  }

  public final void saveRecord(TrafficCounters paramTrafficCounters)
  {
    this.database.beginTransaction();
    try
    {
      this.database.insertScreenLock(paramTrafficCounters);
      this.database.setTransactionSuccessful();
    }
    finally
    {
      this.database.endTransaction();
    }
  }

  public final void flushPending(boolean paramBoolean)
  {
    if (this.pendingUsage.size() == 0)
      return;
    if (!paramBoolean)
    {
      long l = TimeRange.now();
      // Flush when at least 262144 bytes are pending, the clock moved back, or at least 60000 ms
      // have passed. For example, a buffer started 61 s ago is flushed.
      paramBoolean = (this.pendingBytes >= 262144L) || (l < this.lastFlushTime) || (l - this.lastFlushTime >= 60000L);
    }
    if (paramBoolean)
    {
      this.database.beginTransaction();
      try
      {
        Iterator localIterator1 = this.pendingUsage.entrySet().iterator();
        while (localIterator1.hasNext())
        {
          Map.Entry localEntry = (Map.Entry)localIterator1.next();
          long l = ((Long)localEntry.getKey()).longValue();
          Iterator localIterator2 = ((List)localEntry.getValue()).iterator();
          while (localIterator2.hasNext())
          {
            ByteCounter localByteCounter = (ByteCounter)localIterator2.next();
            this.database.saveTraffic(l, localByteCounter);
          }
        }
        this.database.setTransactionSuccessful();
      }
      finally
      {
        this.database.endTransaction();
      }
      // Reached only if the transaction did not throw, so a failed write keeps the buffer for the
      // next flush.
      this.pendingBytes = 0L;
      this.pendingUsage.clear();
    }
  }

  public final AppUsageCache openUsage(TimeRange paramTimeRange, TrafficFilter paramTrafficFilter, boolean paramBoolean)
  {
    AppUsageCache localAppUsageCache = new AppUsageCache(paramTimeRange, paramTrafficFilter);
    localAppUsageCache.setEntries(this.database.queryAggregates(paramTimeRange, paramTrafficFilter, paramBoolean));
    // Must follow setEntries, because merging before load does nothing. Pending data is not in the
    // database yet.
    localAppUsageCache.mergeUsage(this.pendingUsage);
    return localAppUsageCache;
  }

  public final UidUsageResult openHistory(TimeRange paramTimeRange, TrafficFilter paramTrafficFilter)
  {
    // Reads stored data only. The pending buffer is not added.
    return new UidUsageResult(this.database.queryCellUsage(paramTimeRange, paramTrafficFilter));
  }

  public final TrafficRecord2 getTotal(TimeRange paramTimeRange, TrafficFilter paramTrafficFilter)
  {
    // A null range adds every pending bucket.
    TrafficRecord2 localTrafficRecord2 = this.database.getTotals(paramTimeRange, paramTrafficFilter);
    Iterator localIterator1 = this.pendingUsage.entrySet().iterator();
    while (localIterator1.hasNext())
    {
      Map.Entry localEntry = (Map.Entry)localIterator1.next();
      if ((paramTimeRange != null) && (!paramTimeRange.contains(((Long)localEntry.getKey()).longValue())))
        continue;
      Iterator localIterator2 = ((List)localEntry.getValue()).iterator();
      while (localIterator2.hasNext())
      {
        ByteCounter localByteCounter = (ByteCounter)localIterator2.next();
        if (TrafficFilter.matches(paramTrafficFilter, localByteCounter))
          localTrafficRecord2.add(localByteCounter.record);
      }
    }
    return localTrafficRecord2;
  }

  /**
   * Walks back from the end one period at a time, newest first, and stops at the first period
   * starting before the range start. A range of exactly 3 days yields 3 daily records.
   */
  public final List splitByPeriod(TimeRange paramTimeRange, PeriodType paramPeriodType, TrafficFilter paramTrafficFilter)
  {
    long l1 = paramTimeRange.getStart();
    long l2 = paramTimeRange.getEnd();
    ArrayList localArrayList = new ArrayList();
    for (int i = -1; ; i--)
    {
      long l3 = shiftPeriod(paramPeriodType, l2, i);
      if (l3 < l1)
        return localArrayList;
      TimeRange localTimeRange = new TimeRange(l3, shiftPeriod(paramPeriodType, l3, 1) - l3);
      TrafficRecord2 localTrafficRecord2 = getTotal(localTimeRange, paramTrafficFilter);
      localArrayList.add(new PeriodRecord(localTimeRange, localTrafficRecord2.getCompressedBytes(), localTrafficRecord2.getOriginalBytes(), localTrafficRecord2.getSentBytes()));
    }
  }

  private static long shiftPeriod(PeriodType paramPeriodType, long paramLong, int paramInt)
  {
    long l;
    if (paramPeriodType == PeriodType.DAILY)
    {
      l = TimeRange.addDays(paramLong, paramInt);
    }
    else if (paramPeriodType == PeriodType.MONTHLY)
    {
      l = TimeRange.addMonths(paramLong, paramInt);
    }
    else
    {
      // Only DAILY and MONTHLY are handled. Any other type returns -1.
      assert (false);
      l = -1L;
    }
    return l;
  }

  public final UsageHistoryCache openSnapshotHistory(TimeRange paramTimeRange, TrafficFilter paramTrafficFilter)
  {
    UsageHistoryCache localUsageHistoryCache = new UsageHistoryCache(paramTimeRange, paramTrafficFilter);
    localUsageHistoryCache.setState(this.database.getRecords(paramTimeRange, paramTrafficFilter), this.database.getStates(paramTimeRange));
    // Must follow setState, because merging before load does nothing.
    localUsageHistoryCache.mergeUsage(this.pendingUsage);
    return localUsageHistoryCache;
  }

  public final ItemListCache openBuckets(TimeRange paramTimeRange)
  {
    ItemListCache localItemListCache = new ItemListCache(paramTimeRange);
    localItemListCache.setItems(this.database.getScreenLocks(paramTimeRange));
    return localItemListCache;
  }

  public static void initialize()
  {
  }

  public final int updateNetwork(String paramString)
  {
    int i = lookupNetwork(paramString);
    if (i != this.database.getImsiId())
    {
      // Pending traffic is written out before the store resolves the new id.
      flushPending(true);
      this.database.resolveImsiId(paramString);
    }
    return i;
  }

  public final int lookupNetwork(String paramString)
  {
    return this.database.queryImsiId(paramString);
  }
}
