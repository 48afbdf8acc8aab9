package com.opera.max.web;

import com.opera.max.util.TimeRange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Usage counters grouped by bucket time, plus network-state events, for one period.
 */
public final class UsageHistoryCache extends UsageCacheBase
{
  private Map buckets;
  private List events;
  private final TrafficFilter filter;

  public UsageHistoryCache(TimeRange paramTimeRange, TrafficFilter paramTrafficFilter)
  {
    super(paramTimeRange);
    this.buckets = new HashMap();
    this.events = new ArrayList();
    this.filter = paramTrafficFilter;
  }

  /**
   * Both outputs are cleared first. Counters are deep-copied and empty buckets are omitted. Events
   * are added as the same objects.
   */
  public final synchronized void exportTo(Map paramMap, List paramList)
  {
    paramMap.clear();
    paramList.clear();
    Iterator localIterator1 = this.buckets.entrySet().iterator();
    while (localIterator1.hasNext())
    {
      Map.Entry localEntry = (Map.Entry)localIterator1.next();
      ArrayList localArrayList = new ArrayList();
      Iterator localIterator2 = ((List)localEntry.getValue()).iterator();
      while (localIterator2.hasNext())
        localArrayList.add(new ByteCounter((ByteCounter)localIterator2.next()));
      if (!localArrayList.isEmpty())
        paramMap.put(localEntry.getKey(), localArrayList);
    }
    paramList.addAll(this.events);
    clearDirty();
  }

  public final void getByteCounters(Map paramMap, List paramList)
  {
    exportTo(paramMap, paramList);
  }

  public final synchronized void setState(Map paramMap, List paramList)
  {
    // Loads once only. Later calls are ignored.
    assert (!this.initialized) && (this.buckets.size() == 0);
    if (!this.initialized)
    {
      this.buckets = paramMap;
      this.events = paramList;
      onLoaded();
    }
  }

  public final synchronized void copyFrom(UsageHistoryCache paramUsageHistoryCache)
  {
    assert (!this.initialized) && (this.buckets.size() == 0);
    if (!this.initialized)
    {
      // The other cache is left with fresh empty containers, so the two never share a map or list.
      this.buckets = paramUsageHistoryCache.buckets;
      this.events = paramUsageHistoryCache.events;
      paramUsageHistoryCache.buckets = new HashMap();
      paramUsageHistoryCache.events = new ArrayList();
      onLoaded();
    }
  }

  @Override
  protected final synchronized boolean mergeUsage(Map paramMap)
  {
    // Before load nothing is merged and true is returned.
    boolean result = true;
    if (this.initialized)
    {
      boolean added = false;
      boolean modified = false;
      boolean outside = false;
      for (Map.Entry localEntry : (Set<Map.Entry>) paramMap.entrySet())
      {
        long l = ((Long)localEntry.getKey()).longValue();
        if (isInPeriod(l))
        {
          for (ByteCounter localByteCounter : (List<ByteCounter>) localEntry.getValue())
          {
            if (TrafficFilter.matches(this.filter, localByteCounter))
            {
              // A result of 2 counts as an added counter and sets changed. Any non-zero result
              // marks the cache dirty.
              int m = localByteCounter.mergeInto(this.buckets, l, true);
              added |= m == 2;
              modified |= m != 0;
            }
          }
          continue;
        }
        outside = true;
      }
      if (added)
        this.changed = true;
      if (modified)
        markDirty();
      // Buckets outside the period are skipped. Their presence makes the result false.
      if (outside)
        result = false;
    }
    return result;
  }

  @Override
  protected final synchronized void onEvent(NetworkState paramNetworkState)
  {
    // Events are not filtered by uid or network, only by time.
    if (isInPeriod(paramNetworkState.time))
    {
      this.events.add(paramNetworkState);
      markDirty();
    }
  }
}
