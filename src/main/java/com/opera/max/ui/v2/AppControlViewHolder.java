package com.opera.max.ui.v2;

import android.widget.ImageView;
import android.widget.TextView;

import com.opera.max.ui.ToggleImageButton;

/**
 * Views of one app row of the blocked-apps list.
 */
final class AppControlViewHolder {
    ToggleImageButton enabledToggle;
    ToggleImageButton wifiToggle;
    TextView name;
    TextView usage;
    ImageView icon;
}
