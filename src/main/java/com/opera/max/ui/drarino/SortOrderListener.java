/*
 * Receives the SortOrder of the item clicked in DrarinoSortMenu.
 */
package com.opera.max.ui.drarino;

public interface SortOrderListener {
   void onSortOrderSelected(SortOrder order);
}
