/*
 * Holds a list of items for one time range, loaded once or taken over from another cache, and
 * copies the list's contents out on request.
 */
package com.opera.max.web;

import com.opera.max.util.TimeRange;

import java.util.ArrayList;
import java.util.List;

public final class ItemListCache extends ListCacheBase
{
  private List items;
  private final TimeRange period;

  public ItemListCache(TimeRange period)
  {
    this.items = new ArrayList();
    this.period = period;
  }

  public final synchronized void exportItems(List target)
  {
    // The target is emptied first, so it ends up holding exactly these items.
    target.clear();
    target.addAll(this.items);
  }

  public final synchronized void setItems(List items)
  {
    if (!this.loaded)
    {
      this.items = items;
      onLoaded();
    }
  }

  public final synchronized void copyFrom(ItemListCache other)
  {
    if (!this.loaded)
    {
      this.items = other.items;
      other.items = new ArrayList();
      onLoaded();
    }
  }
}
