/*
 * Single-choice list view that draws a radio-style indicator beside each text item. Constructors
 * given an AttributeSet read the layout and icon ids and throw if a required one is missing.
 * onFinishInflate installs the click listener, and setItems lazily creates the adapter, records
 * the selected position and hands over the items. The adapter and click listener read
 * selectedPosition and the id fields directly, so these fields are state shared among the three
 * classes.
 */
package com.opera.max.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

import com.trafficctr.miui.R;

import java.util.List;

public class RadioListView extends ListViewEx {

    private final RadioItemClickListener itemClickListener;
    RadioListAdapter adapter;
    int itemViewId;
    int titleViewId;
    int indicatorViewId;
    int selectedIconId;
    int unselectedIconId;
    com.opera.max.custom_views.OnItemSelectedListener itemSelectedListener;
    /**
     * -1 means no row is selected, so every row shows the unselected icon until setItems or a
     * click sets a position.
     */
    int selectedPosition = -1;

    public RadioListView(Context context) {
        super(context);
        itemClickListener = new RadioItemClickListener(this);
    }

    public RadioListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemClickListener = new RadioItemClickListener(this);
        readAttributes(context, attrs);
    }

    public RadioListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemClickListener = new RadioItemClickListener(this);
        readAttributes(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // onFinishInflate runs only when the view is inflated from XML, so a view built with the
        // single-argument constructor gets no click handling.
        setOnItemClickListener(itemClickListener);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RadioListView);
        int indexCount = ta.getIndexCount();
        for (int i = 0; i < indexCount; ++i) {
            final int attr = ta.getIndex(i);
            switch (attr) {
            // Cases compare the index within R.styleable.RadioListView, so their order must match
            // the attribute order in that styleable.
            case 0:
                itemViewId = ta.getResourceId(attr, 0);
                break;
            case 1:
                titleViewId = ta.getResourceId(attr, 0);
                break;
            case 2:
                indicatorViewId = ta.getResourceId(attr, 0);
                break;
            case 3:
                selectedIconId = ta.getResourceId(attr, 0);
                break;
            case 4:
                unselectedIconId = ta.getResourceId(attr, 0);
                break;
            default:
                break;
            }
        }
        ta.recycle();

        if (itemViewId == 0) {
            throw new IllegalStateException("opera:itemView is required");
        }

        if (titleViewId == 0) {
            throw new IllegalStateException("opera:titleViewId is required");
        }

        if (indicatorViewId == 0) {
            throw new IllegalStateException("opera:indicaorId is required");
        }

        // unselectedIconId is not checked; left at 0, unselected rows show no indicator image.
        if (selectedIconId == 0) {
            throw new IllegalStateException("opera:selectedIcon is required");
        }
    }

    public void setItemSelectedListener(com.opera.max.custom_views.OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    public com.opera.max.custom_views.OnItemSelectedListener getItemSelectListener() {
        return itemSelectedListener;
    }

    public final void setItems(List items, int selectedPosition) {
        if (adapter == null) {
            adapter = new RadioListAdapter(RadioListView.this);
            setAdapter(adapter);
        }
        RadioListView.this.setSelection(selectedPosition);
        // Assigned before adapter.setItems so the redraw that call triggers already marks the new
        // position.
        this.selectedPosition = selectedPosition;

        adapter.setItems(items);
    }
}
