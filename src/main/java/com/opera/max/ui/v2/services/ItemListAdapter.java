/*
 * Maps the fragment's items into list rows, filtering them with acceptItem. When groupByTitle is
 * on, it inserts a header row before each run of items that share a type. Item rows come from the
 * fragment's getItemView, and header rows show the type of the item that follows them. The row map
 * is rebuilt only through notifyDataSetChanged.
 */
package com.opera.max.ui.v2.services;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.trafficctr.miui.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ItemListAdapter extends BaseAdapter {
    private static final boolean assertionsDisabled;
    final TrafficListFragment owner;
    // Item index per row, -1 for a group header row
    private List displayPositions = new ArrayList();

    static {
        assertionsDisabled = (!TrafficListFragment.class.desiredAssertionStatus());
    }

    public ItemListAdapter(TrafficListFragment fragment) {
        this.owner = fragment;
        rebuildPositions();
    }

    /**
     * Example with groupByTitle on, types [A, A, B] and all items accepted: the rows become [-1,
     * 0, 1, -1, 2]. A rejected item adds no row but still advances i, so the stored values remain
     * indices into owner.items.
     */
    private void rebuildPositions() {
        this.displayPositions.clear();
        int groupCount = 0;
        boolean groupByTitle = this.owner.groupByTitle();
        BaseItem item;
        String currentType = "";
        int i = 0;
        Iterator iterator = this.owner.items.iterator();
        while (iterator.hasNext()) {
            item = (BaseItem) iterator.next();
            if (this.owner.acceptItem(item)) {
                if (groupByTitle) {
                    // Only adjacent runs are grouped, so types [A, B, A] produce three headers.
                    if (!currentType.equals(item.type)) {
                        this.displayPositions.add(Integer.valueOf(-1));
                        currentType = item.type;
                        ++groupCount;
                    }
                }
                this.displayPositions.add(Integer.valueOf(i));
            }
            ++i;
        }
        // A single group needs no header
        if (groupCount == 1) {
            // With one group, the header is always row 0 because it is added before the group's
            // first item; [A, A] goes from [-1, 0, 1] to [0, 1].
            this.displayPositions.remove(0);
        }
    }

    @Override
    public final void notifyDataSetChanged() {
        rebuildPositions();
        super.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.displayPositions.size();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public final boolean isEnabled(int position) {
        // No row is selectable; clicks are handled by listeners that the fragments set on views
        // inside the rows.
        return false;
    }

    @Override
    public final int getItemViewType(int position) {
        if ((((Integer) this.displayPositions.get(position)).intValue() >= 0))
            return 0;
        return 1;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final View getView(int position, View convertView,
            ViewGroup parent) {
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            if (convertView == null)
                convertView = this.owner.getActivity().getLayoutInflater()
                        .inflate(R.layout.traffic_event_sub_title,
                                parent, false);
            // A header is always followed by the item that started its group, so the next row
            // holds that item's index.
            if ((!(assertionsDisabled)) && (position + 1 >= getCount()))
                throw new AssertionError();
            position = ((Integer) this.displayPositions.get(position + 1))
                    .intValue();
            String type = ((BaseItem) this.owner.items.get(position)).type;
            TrafficListFragment.setTextOf(convertView, R.id.title, type);
        } else {
            convertView = this.owner.getItemView(
                    ((Integer) this.displayPositions.get(position)).intValue(),
                    convertView, parent);
        }
        return convertView;
    }
}
