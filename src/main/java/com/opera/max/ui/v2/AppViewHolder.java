package com.opera.max.ui.v2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one app row of AppsUsageAdapter.
 */
final class AppViewHolder {
    TextView details;
    StripChart strips;
    View noDataUsed;
    ImageView image;
    TextView name;
    View arrow;
}
