/*
 * Supplies RadioListView rows. Each new row is inflated from the view's item layout, and its title
 * and indicator views are found by the configured ids and cached in a RadioViewHolder tag. The
 * indicator shows the selected or unselected icon depending on the view's selectedPosition.
 * setItems replaces the list and triggers a redraw.
 */
package com.opera.max.custom_views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

final class RadioListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    final RadioListView listView;
    List items;

    RadioListAdapter(RadioListView list) {
        listView = list;
        inflater = (LayoutInflater) list.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        // With no list this returns null; otherwise position must be within the list's range.
        return items == null ? items : items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        RadioViewHolder holder;
        if (convertView == null) {
            // A layout lacking either configured id fails below with IllegalStateException.
            convertView = inflater.inflate(listView.itemViewId, null);
            holder = new RadioViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(listView.titleViewId);
            if (holder.titleView == null) {
                throw new IllegalStateException("can not find title view");
            }
            holder.indicatorView = (ImageView) convertView.findViewById(listView.indicatorViewId);
            if (holder.indicatorView == null) {
                throw new IllegalStateException("can not find indicator view");
            }
            convertView.setTag(holder);
        } else {
            holder = (RadioViewHolder) convertView.getTag();
        }

        int iconId;
        if (position == listView.selectedPosition) {
            iconId = listView.selectedIconId;
        } else {
            iconId = listView.unselectedIconId;
        }

        // An icon id of 0, as when no unselected icon was configured, clears the indicator image.
        if (iconId != 0) {
            holder.indicatorView.setImageResource(iconId);
        } else {
            holder.indicatorView.setImageDrawable(null);
        }

        // Items must be CharSequence values, or this cast throws ClassCastException.
        holder.titleView.setText((CharSequence) items.get(position));

        return convertView;
    }
}
