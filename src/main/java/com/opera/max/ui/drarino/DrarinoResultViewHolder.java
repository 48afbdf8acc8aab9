/*
 * Plain holder grouping an icon view with a title and a subtitle text view.
 */
package com.opera.max.ui.drarino;

import android.widget.ImageView;
import android.widget.TextView;

final class DrarinoResultViewHolder {
   public TextView subtitle;
   public TextView title;
   public ImageView icon;
}
