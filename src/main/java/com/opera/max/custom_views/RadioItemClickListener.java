/*
 * Handles row clicks for a RadioListView by updating the view's selected position and forwarding
 * that position to its item-selected listener.
 */
package com.opera.max.custom_views;

import android.view.View;
import android.widget.AdapterView;

final class RadioItemClickListener implements AdapterView.OnItemClickListener {

    final RadioListView listView;

    RadioItemClickListener(RadioListView l) {
        listView = l;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only a change of row refreshes the adapter so indicators redraw; clicking the already
        // selected row still notifies the listener.
        if (position != listView.selectedPosition) {
            listView.selectedPosition = position;
            listView.adapter.notifyDataSetChanged();
        }
        position = listView.selectedPosition;
        if (listView.itemSelectedListener != null) {
            listView.itemSelectedListener.onItemSelected(position);
        }
    }
}
