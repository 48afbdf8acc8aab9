/*
 * Renders the sort menu's shared items list. For each newly inflated row it picks the radio or the
 * checkbox control by the item's radioStyle, and it caches the chosen control and the label in a
 * SortMenuItemHolder set as the row's tag. The label text and checked state are rebound from the
 * model on every call.
 */
package com.opera.max.ui.drarino;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.trafficctr.miui.R;

final class SortMenuAdapter extends ArrayAdapter {
   final DrarinoSortMenu outer;

   public SortMenuAdapter(DrarinoSortMenu menu, Context context) {
      super(context, R.layout.drarino_sort_menu_item, menu.items);
      this.outer = menu;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      SortMenuItemHolder holder;
      if(convertView == null) {
         convertView = this.outer.inflater.inflate(R.layout.drarino_sort_menu_item, parent, false);
         holder = new SortMenuItemHolder(this);
         CompoundButton button;
         // The control is chosen only when a row is first inflated; a recycled row reuses the one
         // stored in its holder.
         if(((SortMenuItem)this.outer.items.get(position)).radioStyle) {
            button = (CompoundButton)convertView.findViewById(R.id.drarino_sort_menu_item_radio);
         } else {
            button = (CompoundButton)convertView.findViewById(R.id.drarino_sort_menu_item_checkbox);
         }

         holder.check = button;
         holder.label = (TextView)convertView.findViewById(R.id.drarino_sort_menu_item_text);
         convertView.setTag(holder);
      } else {
         holder = (SortMenuItemHolder)convertView.getTag();
      }

      holder.label.setText(((SortMenuItem)this.outer.items.get(position)).label);
      // Only the chosen control is made visible; the other keeps whatever visibility the layout
      // gives it.
      holder.check.setVisibility(View.VISIBLE);
      // Checked state is read from the model each time, so toggleItem's changes appear once the
      // list redraws its rows.
      holder.check.setChecked(((SortMenuItem)this.outer.items.get(position)).checked);
      return convertView;
   }
}
