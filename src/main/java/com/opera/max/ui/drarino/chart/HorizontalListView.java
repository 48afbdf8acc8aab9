/*
 * AdapterView that creates children only for the items currently in view, placed left to right
 * from a pixel scroll offset. Each layout pass removes the old children and rebuilds them, handing
 * the removed ones back to the adapter as convert views. Drags change the offset and request a new
 * layout. Taps are matched to the child under the finger and reported through performItemClick.
 * The item width is measured once from item 0, and a selection made before that is held until the
 * measurement happens.
 */
package com.opera.max.ui.drarino.chart;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * An AdapterView that lays its items out left to right, scrolls sideways and reports taps as item
 * clicks. All items are taken to be as wide as the first one.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private final List<View> recycled = new ArrayList<View>();
    private final GestureDetector gestures;
    /**
     * Pixels scrolled from the left edge of item 0. scrollTo keeps it between 0 and
     * count*itemWidth minus the view's width.
     */
    private int scrollOffset;
    /**
     * Stays 0 until onLayout measures item 0. It is measured only while it is 0.
     */
    private int itemWidth;
    /**
     * -1 means no selection is waiting.
     */
    private int pendingSelection = -1;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down makes the detector deliver the scrolls and taps that
                // follow.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx is the previous x minus the current x. Dragging left gives a positive dx,
                // which raises the offset and brings later items into view.
                scrollTo(scrollOffset + (int) dx);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        // Children are added in position order starting at the first visible one,
                        // so the child index plus that position gives the item.
                        int position = getFirstVisiblePosition() + i;
                        return performItemClick(child, position, adapter.getItemId(position));
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // The old children are dropped so that the next layout builds every view from the new
        // adapter.
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // No view is tracked as selected.
        return null;
    }

    /**
     * Scrolls so that the item at this position is the first one shown.
     */
    @Override
    public void setSelection(int position) {
        // With itemWidth 80, position 3 scrolls to 240, subject to scrollTo's clamp. Before any
        // width is known, the request is deferred to onLayout.
        if (itemWidth > 0) {
            scrollTo(position * itemWidth);
        } else {
            pendingSelection = position;
        }
    }

    @Override
    public int getFirstVisiblePosition() {
        // With offset 250 and itemWidth 80, this gives 3.
        return itemWidth > 0 ? scrollOffset / itemWidth : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private void scrollTo(int offset) {
        int count = adapter == null ? 0 : adapter.getCount();
        // Ten items 80 px wide in a 320 px view give a maximum of 480. When all items fit, the
        // maximum is 0 and no scrolling is possible.
        int max = Math.max(0, count * itemWidth - getWidth());
        scrollOffset = Math.max(0, Math.min(offset, max));
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The current children go into the pool before removal, so the loop below can pass them to
        // getView as convert views.
        for (int i = 0; i < getChildCount(); i++) {
            recycled.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        int height = bottom - top;
        // Item 0 is measured with an unspecified width. Its measured width becomes the width of
        // every item.
        if (itemWidth == 0) {
            itemWidth = measure(adapter.getView(0, null, this), height).getMeasuredWidth();
            if (itemWidth > 0 && pendingSelection >= 0) {
                // A deferred selection is applied with the same clamp that scrollTo uses, here
                // taken from the layout bounds.
                int max = Math.max(0, adapter.getCount() * itemWidth - (right - left));
                scrollOffset = Math.min(pendingSelection * itemWidth, max);
                pendingSelection = -1;
            }
        }
        // If item 0 measures 0 px wide, no children are laid out.
        if (itemWidth == 0) {
            return;
        }
        // With offset 250 and width 80, position is 3 and x is -10, so the first child starts
        // partly past the left edge. Children are added until the right edge is reached or the
        // items run out.
        int position = scrollOffset / itemWidth;
        int x = position * itemWidth - scrollOffset;
        while (position < adapter.getCount() && x < right - left) {
            View convert = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
            View child = measure(adapter.getView(position, convert, this), height);
            // addViewInLayout with true adds the child without requesting another layout during
            // this one.
            addViewInLayout(child, -1, child.getLayoutParams(), true);
            child.layout(x, 0, x + itemWidth, height);
            x += itemWidth;
            position++;
        }
        // Pooled views that were not reused are released here.
        recycled.clear();
        invalidate();
    }

    private View measure(View child, int height) {
        // Children without layout params get a wrap-content width and a match-parent height.
        if (child.getLayoutParams() == null) {
            child.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // The width is unspecified so the child reports its natural width. The height is fixed to
        // this view's height.
        child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        return child;
    }
}
