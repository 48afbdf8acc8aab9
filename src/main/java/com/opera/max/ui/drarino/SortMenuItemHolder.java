/*
 * Caches a sort menu row's check control and label; it is stored as the row view's tag.
 */
package com.opera.max.ui.drarino;

import android.widget.CompoundButton;
import android.widget.TextView;

final class SortMenuItemHolder {
   CompoundButton check;
   TextView label;
   final SortMenuAdapter outer;

   SortMenuItemHolder(SortMenuAdapter adapter) {
      this.outer = adapter;
   }
}
