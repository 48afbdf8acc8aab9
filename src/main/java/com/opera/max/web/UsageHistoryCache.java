/*
 * Keeps per-bucket byte counters and network state events for one time range. They are loaded
 * once, then extended by mergeUsage with counters that pass the filter and by onEvent with events
 * inside the range. exportTo copies everything out and resets the dirty flags.
 */
package com.opera.max.web;

import com.opera.max.util.TimeRange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class UsageHistoryCache extends UsageCacheBase
{
  /**
   * Maps each bucket time to a list of ByteCounter.
   */
  private Map buckets;
  private List events;
  private final TrafficFilter filter;

  public UsageHistoryCache(TimeRange period, TrafficFilter filter)
  {
    super(period);
    this.buckets = new HashMap();
    this.events = new ArrayList();
    this.filter = filter;
  }

  public final synchronized void exportTo(Map bucketsOut, List eventsOut)
  {
    bucketsOut.clear();
    eventsOut.clear();
    Iterator bucketIterator = this.buckets.entrySet().iterator();
    while (bucketIterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)bucketIterator.next();
      // Counters go out as new ByteCounter objects built from the cached ones, while events are
      // added as the same objects.
      ArrayList counters = new ArrayList();
      Iterator counterIterator = ((List)entry.getValue()).iterator();
      while (counterIterator.hasNext())
        counters.add(new ByteCounter((ByteCounter)counterIterator.next()));
      // Buckets with no counters are left out of the output.
      if (!counters.isEmpty())
        bucketsOut.put(entry.getKey(), counters);
    }
    eventsOut.addAll(this.events);
    clearDirty();
  }

  public final void getByteCounters(Map bucketsOut, List eventsOut)
  {
    exportTo(bucketsOut, eventsOut);
  }

  public final synchronized void setState(Map buckets, List events)
  {
    // Loading is allowed once; with assertions off, later calls are ignored.
    assert (!this.initialized) && (this.buckets.size() == 0);
    if (!this.initialized)
    {
      this.buckets = buckets;
      this.events = events;
      onLoaded();
    }
  }

  public final synchronized void copyFrom(UsageHistoryCache other)
  {
    assert (!this.initialized) && (this.buckets.size() == 0);
    if (!this.initialized)
    {
      this.buckets = other.buckets;
      this.events = other.events;
      other.buckets = new HashMap();
      other.events = new ArrayList();
      onLoaded();
    }
  }

  @Override
  protected final synchronized boolean mergeUsage(Map usage)
  {
    boolean result = true;
    if (this.initialized)
    {
      boolean added = false;
      boolean modified = false;
      boolean outside = false;
      for (Map.Entry entry : (Set<Map.Entry>) usage.entrySet())
      {
        long bucketTime = ((Long)entry.getKey()).longValue();
        if (isInPeriod(bucketTime))
        {
          for (ByteCounter counter : (List<ByteCounter>) entry.getValue())
          {
            if (TrafficFilter.matches(this.filter, counter))
            {
              // A result of 2 is taken as an added counter and sets changed. Any non-zero result
              // counts as a change and marks the cache dirty.
              int mergeResult = counter.mergeInto(this.buckets, bucketTime, true);
              added |= mergeResult == 2;
              modified |= mergeResult != 0;
            }
          }
          continue;
        }
        // A bucket outside the period makes the result false, but the other buckets are still
        // merged.
        outside = true;
      }
      if (added)
        this.changed = true;
      if (modified)
        markDirty();
      if (outside)
        result = false;
    }
    return result;
  }

  @Override
  protected final synchronized void onEvent(NetworkState event)
  {
    // Events outside the period are dropped, and events inside are appended in call order.
    if (isInPeriod(event.time))
    {
      this.events.add(event);
      markDirty();
    }
  }
}
