package com.opera.max.web;

import com.opera.max.util.TimeRange;

import java.util.ArrayList;
import java.util.List;

/**
 * List of items for one period, loaded once from storage.
 */
public final class ItemListCache extends ListCacheBase
{
  private List items;
  private final TimeRange period;

  public ItemListCache(TimeRange paramTimeRange)
  {
    this.items = new ArrayList();
    this.period = paramTimeRange;
  }

  /**
   * The target is cleared first and receives the same item objects.
   */
  public final synchronized void exportItems(List paramList)
  {
    paramList.clear();
    paramList.addAll(this.items);
  }

  public final synchronized void setItems(List paramList)
  {
    if (!this.loaded)
    {
      this.items = paramList;
      onLoaded();
    }
  }

  /**
   * Takes the other cache's list and leaves it an empty one.
   */
  public final synchronized void copyFrom(ItemListCache paramItemListCache)
  {
    if (!this.loaded)
    {
      this.items = paramItemListCache.items;
      paramItemListCache.items = new ArrayList();
      onLoaded();
    }
  }
}
