package com.opera.max.custom_views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An expandable list whose groups stay open: each group header is followed by all its rows, and
 * tapping a header does not fold it.
 */
public class PinnedExpandableListView extends ExpandableListView {
    public PinnedExpandableListView(Context context) {
        super(context);
        init();
    }

    public PinnedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinnedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setGroupIndicator(null);
        setOnGroupClickListener(new OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    /**
     * Every group of the adapter is opened, now and whenever its data changes.
     */
    @Override
    public void setAdapter(final ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    expandAll(adapter);
                }
            });
            expandAll(adapter);
        }
    }

    private void expandAll(ExpandableListAdapter adapter) {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (!isGroupExpanded(i)) {
                expandGroup(i);
            }
        }
    }
}
