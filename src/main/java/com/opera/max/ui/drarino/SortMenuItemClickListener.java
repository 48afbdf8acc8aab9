/*
 * On an item click it dismisses the menu, updates the checked state with toggleItem and reports
 * the clicked item's SortOrder to the menu's listener, which must already be set.
 */
package com.opera.max.ui.drarino;

import android.view.View;
import android.widget.AdapterView;

final class SortMenuItemClickListener implements AdapterView.OnItemClickListener {
   final DrarinoSortMenu outer;

   SortMenuItemClickListener(DrarinoSortMenu menu) {
      this.outer = menu;
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      this.outer.dismiss();
      this.outer.toggleItem(position);
      this.outer.listener.onSortOrderSelected(((SortMenuItem)this.outer.items.get(position)).order);
   }
}
