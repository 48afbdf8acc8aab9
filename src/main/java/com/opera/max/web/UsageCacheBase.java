/*
 * Supplies the shared state of a usage cache for one time range: whether it is loaded, active and
 * dirty, an optional listener told when data changes, and a periodic subscription that runs only
 * while the cache is both loaded and active. Subclasses load their data and then call onLoaded,
 * merge new usage through mergeUsage, and call markDirty on changes. Reads clear the flags again
 * through clearDirty.
 */
package com.opera.max.web;

import com.opera.max.util.TimeRange;

import java.util.Map;

public abstract class UsageCacheBase
{
  private boolean active = false;
  private boolean dirty = false;
  /**
   * Package-visible so subclasses can set it when a new entry appears; clearDirty resets it
   * together with dirty.
   */
  boolean changed = false;
  boolean initialized = false;
  private PeriodicRunner subscription;
  private DataCallback listener;
  public final TimeRange period;

  public UsageCacheBase()
  {
    this.period = null;
  }

  public UsageCacheBase(TimeRange period)
  {
    this.period = period;
  }

  public final void reset()
  {
    this.active = false;
    setListener(null);
    setSubscription(null);
    WebDataManager.getDefaultInstance().isRecordReady(this);
  }

  public final void release()
  {
    reset();
  }

  public final void close()
  {
    reset();
  }

  public final void setFilter(UsageFilter usageFilter)
  {
    setSubscription(usageFilter);
  }

  public final void setUsageFilter(UsageFilter usageFilter)
  {
    setSubscription(usageFilter);
  }

  public final void setEnabled(boolean active)
  {
    setActive(active);
  }

  public final synchronized boolean isLoaded()
  {
    return this.initialized;
  }

  public final synchronized boolean isDirty()
  {
    return this.dirty;
  }

  public final synchronized boolean isActive()
  {
    return this.active;
  }

  public final synchronized void setActive(boolean active)
  {
    this.active = active;
    syncSubscription();
  }

  public final synchronized void discardChanges()
  {
    clearDirty();
  }

  public final synchronized void setSubscription(UsageFilter usageFilter)
  {
    // A cache without a period never gets a subscription. Otherwise the old runner is stopped
    // before it is replaced or removed, and a new one starts only if the cache is loaded and
    // active.
    if (this.period != null)
    {
      if (this.subscription != null)
      {
        this.subscription.stop();
        this.subscription = null;
      }
      if (usageFilter != null)
      {
        this.subscription = new PeriodicRunner(this.period, usageFilter);
        syncSubscription();
      }
    }
  }

  protected final synchronized void setListener(DataCallback listener)
  {
    this.listener = listener;
  }

  protected void onEvent(NetworkState event)
  {
  }

  protected final void markDirty()
  {
    // Only the step from clean to dirty notifies, so repeated changes before the next clearDirty
    // give one callback. An inactive cache, or one without a listener, notifies nobody.
    if (!this.dirty)
    {
      this.dirty = true;
      if ((this.listener != null) && (this.active))
        this.listener.onDataChanged(this);
    }
  }

  protected final void clearDirty()
  {
    this.dirty = false;
    this.changed = false;
  }

  /**
   * Marking the cache dirty here lets a listener hear about the loaded data. If the period does
   * not contain the present time, the listener is dropped after this.
   */
  protected final void onLoaded()
  {
    this.initialized = true;
    syncSubscription();
    markDirty();
    if ((this.period != null) && (!this.period.containsNow()))
      setListener(null);
  }

  private void syncSubscription()
  {
    if ((this.subscription != null) && (this.initialized))
    {
      if (this.active)
      {
        this.subscription.start();
        return;
      }
      this.subscription.stop();
    }
  }

  protected final boolean isInPeriod(long time)
  {
    // A null period accepts every time.
    return (this.period == null) || (this.period.contains(time));
  }

  protected abstract boolean mergeUsage(Map usage);
}
