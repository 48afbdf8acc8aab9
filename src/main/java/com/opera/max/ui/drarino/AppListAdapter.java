/*
 * Shows the activity's items list as rows, with the row layout and view holder both chosen by the
 * activity, so subclasses of AppListActivity can change the look without changing this adapter.
 * Each new row gets a holder that is stored as its tag and injected by ButterKnife. Recycled rows
 * reuse that holder and are only rebound.
 */
package com.opera.max.ui.drarino;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.opera.max.web.AppNode;

import butterknife.ButterKnife;

public final class AppListAdapter extends BaseAdapter{

    final AppListActivity activity;

    protected AppListAdapter(AppListActivity appListActivity) {
        activity = appListActivity;
    }

    @Override
    public final int getCount() {
        // Reads the activity's list live, so any change to items must be followed by
        // notifyDataSetChanged, as BaseAppListActivity.refreshList does.
        return activity.items.size();
    }

    @Override
    public final Object getItem(int i) {
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return 0;
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public final boolean isEnabled(int i) {
        return false;
    }

    @Override
    public final View getView(int i, View convertView, ViewGroup parent) {
        AppListActivity$ListItemHolder holder;

        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(activity.getLayoutId(), parent, false);
            holder = activity.createItemHolder();
            convertView.setTag(holder);
            ButterKnife.inject(holder, convertView);
        } else {
            holder = (AppListActivity$ListItemHolder) convertView.getTag();
        }

        // items must hold AppNode objects, or this cast throws.
        holder.bind(i, (AppNode) activity.items.get(i));

        return convertView;
    }
}
