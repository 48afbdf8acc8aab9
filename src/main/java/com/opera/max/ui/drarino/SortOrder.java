/*
 * Sort choices; only the first three appear in DrarinoSortMenu.
 */
package com.opera.max.ui.drarino;

public enum SortOrder {
   SORT_BY_FREE,
   SORT_BY_USED,
   SORT_BY_NAME,
   SHOW_ALL_APPS;
}
