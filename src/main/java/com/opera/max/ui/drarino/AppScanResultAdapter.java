/*
 * Lists scan results, each showing an app icon, label, usage rate and saving rate. setItems swaps
 * in a new list and redraws. getView inflates one layout, caches the four child views in an
 * AppScanResultViewHolder kept as the row's tag, and fills them from the item and from the owning
 * list view's icon cache and rate format.
 */
package com.opera.max.ui.drarino;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.trafficctr.miui.R;

import java.util.List;

final class AppScanResultAdapter extends BaseAdapter {

    private final LayoutInflater m_inflater;

    private List<AppScanResultItem> m_items;

    final AppScanResultListView listView;

    public AppScanResultAdapter(AppScanResultListView appsCanResultListView, Context ctx) {
        listView = appsCanResultListView;
        m_inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public final void setItems(List<AppScanResultItem> apps)
    {

        // The list is held by reference, and getCount and getItem read it on every call.
        m_items = apps;
        notifyDataSetChanged();
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = m_inflater.inflate(R.layout.drarino_apps_can_result_list_item, parent,
                    false);
        }

        AppScanResultItem item = (AppScanResultItem) getItem(position);

        // A recycled row already carries its holder, so the findViewById lookups run only once per
        // inflated row.
        AppScanResultViewHolder vh = (AppScanResultViewHolder) convertView.getTag();
        if (vh == null) {
            vh = new AppScanResultViewHolder();
            vh.icon = (ImageView) convertView.findViewById(R.id.app_icon);
            vh.name = (TextView) convertView.findViewById(R.id.app_name);
            vh.usingRateText = (TextView) convertView.findViewById(R.id.text_using_rate);
            vh.savingRateText = (TextView) convertView.findViewById(R.id.text_saving_rate);

            convertView.setTag(vh);
        }

        vh.icon.setImageDrawable(listView.iconsCache.get(listView.getContext()).getIcon(item.app.getUid()));
        vh.name.setText(item.app.getLabel());
        vh.usingRateText.setText(String.format(listView.rateFormat, item.usingRate));
        // Float.toString is used, so a saving rate of 12 shows as "12.0%", unlike the using rate,
        // which follows rateFormat.
        vh.savingRateText.setText(String.valueOf(item.savingRate) + "%");
        return convertView;
    }

    @Override
    public final int getCount() {
        return m_items.size();
    }

    private static final boolean assertionsOff = !AppScanResultListView.class.desiredAssertionStatus();

    @Override
    public final Object getItem(int position) {
        // What happens at an out-of-range position depends on the assertion status of
        // AppScanResultListView. With assertions disabled, position 5 of a 3-item list yields
        // null; with them enabled it throws AssertionError.
        if(assertionsOff || position < m_items.size())
            return position < m_items.size() ? m_items.get(position) : null;
        throw new AssertionError();
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getItemViewType(int arg0) {
        return 0;
    }

    @Override
    public final int getViewTypeCount() {
        return 1;
    }
}
