/*
 * Scroll listener for ConversationActivity that stores the latest scroll state in field b on every
 * state change, where onScroll reads it.
 */
package com.umeng.fb;

import android.widget.AbsListView;

class i implements AbsListView.OnScrollListener {
    private int b;
    final ConversationActivity a;

    i(ConversationActivity activity) {
        this.a = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.b = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        int scrollState = this.b;
    }

}
