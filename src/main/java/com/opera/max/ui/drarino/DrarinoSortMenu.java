/*
 * Popup menu of sort orders, each a SortMenuItem in the items list that the adapter renders and
 * the click listener updates. A click dismisses the popup, toggles that item's checked state and
 * passes its SortOrder to the listener, so setListener must be called first. setAnchor must also
 * precede showMenu, which places the popup just below the anchor view.
 */
package com.opera.max.ui.drarino;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.trafficctr.miui.R;

import java.util.ArrayList;

public final class DrarinoSortMenu extends PopupWindow {
   private View anchor;
   /**
    * Called without a null check on every item click.
    */
   SortOrderListener listener;
   private final ListView listView;
   final LayoutInflater inflater;
   /**
    * Backing list of SortMenuAdapter; list index is display position and the toggleItem position.
    */
   final ArrayList items = new ArrayList();
   /**
    * Buffer reused by showMenu for the anchor's screen coordinates.
    */
   private final int[] location = new int[2];

   // Radio items are mutually exclusive; other items toggle their own state.
   void toggleItem(int position) {
      boolean checked = false;
      SortMenuItem item;
      // Every item is built radio style, so e.g. clicking item 1 clears items 0 to 2 and checks
      // item 1; clicking it again leaves it checked.
      if(((SortMenuItem)this.items.get(position)).radioStyle) {
         for(int i = 0; i < this.items.size(); i++) {
            if(((SortMenuItem)this.items.get(i)).radioStyle) {
               ((SortMenuItem)this.items.get(i)).checked = false;
            }
         }
         item = (SortMenuItem)this.items.get(position);
         checked = true;
      } else {
         item = (SortMenuItem)this.items.get(position);
         // A non-radio item flips: checked becomes unchecked and unchecked becomes checked.
         if(!((SortMenuItem)this.items.get(position)).checked) {
            checked = true;
         }
      }
      item.checked = checked;
   }

   public DrarinoSortMenu(Context context) {
      super(context, null, 0, R.style.drarino_sort_menu);
      // Starts with SORT_BY_FREE checked; SHOW_ALL_APPS has no entry here.
      this.items.add(new SortMenuItem(SortOrder.SORT_BY_FREE, context.getString(R.string.v2_card_apps_usage_menu_sort_by_savings), true));
      this.items.add(new SortMenuItem(SortOrder.SORT_BY_USED, context.getString(R.string.v2_card_apps_usage_menu_sort_by_usage), false));
      this.items.add(new SortMenuItem(SortOrder.SORT_BY_NAME, context.getString(R.string.v2_card_apps_usage_menu_sort_by_name), false));
      this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View content = this.inflater.inflate(R.layout.drarino_sort_menu, null);
      this.listView = (ListView)content.findViewById(R.id.drarino_sort_menu_list);
      this.listView.setAdapter(new SortMenuAdapter(this, context));
      this.listView.setOnKeyListener(new SortMenuKeyListener(this));
      this.listView.setOnItemClickListener(new SortMenuItemClickListener(this));
      this.setContentView(content);
      this.setFocusable(true);
      // Mode 2 is PopupWindow.INPUT_METHOD_NOT_NEEDED.
      this.setInputMethodMode(2);
      this.setWidth(context.getResources().getDimensionPixelSize(R.dimen.drarino_sort_menu_width));
      // -2 is WRAP_CONTENT, so the height follows the three rows.
      this.setHeight(-2);
      // Color -1 is 0xFFFFFFFF, opaque white.
      this.setBackgroundDrawable(new ColorDrawable(-1));
   }

   public final void setListener(SortOrderListener listener) {
      this.listener = listener;
   }

   public final void setAnchor(View anchor) {
      this.anchor = anchor;
   }

   public final View getAnchor() {
      return this.anchor;
   }

   public final void showMenu() {
      this.anchor.getLocationOnScreen(this.location);
      // Gravity 0 with screen coordinates puts the popup's top-left at the anchor's left edge, 10
      // pixels above its bottom, e.g. anchor at y 200 with height 48 gives y 238.
      this.showAtLocation(this.anchor, 0, this.location[0], this.location[1] + this.anchor.getHeight() - 10);
   }
}
