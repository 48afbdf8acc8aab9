/*
 * Caches a scan result row's four child views so AppScanResultAdapter looks them up only once.
 */
package com.opera.max.ui.drarino;

import android.widget.ImageView;
import android.widget.TextView;

final class AppScanResultViewHolder
{
    public ImageView icon;
    public TextView name;
    public TextView usingRateText;
    public TextView savingRateText;
}
