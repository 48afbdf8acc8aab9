/*
 * Per-row cache of the title and indicator views, stored as the row view's tag.
 */
package com.opera.max.custom_views;

import android.widget.ImageView;
import android.widget.TextView;

final class RadioViewHolder {
    final RadioListAdapter adapter;
    TextView titleView;
    ImageView indicatorView;

    RadioViewHolder(RadioListAdapter a) {
        adapter = a;
    }
}
