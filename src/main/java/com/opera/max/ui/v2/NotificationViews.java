/*
 * Holds, per view id, the bitmap, visibility, text and click intent wanted for the master
 * notification layout, keyed in sparse maps. Each setter overwrites the entry for its id, so the
 * last value set wins.
 */
package com.opera.max.ui.v2;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.trafficctr.miui.R;

/**
 * What the master notification's views show, by view id; each post builds its RemoteViews from it.
 */
final class NotificationViews {
    final Context context;
    final int layoutId = R.layout.v2_master_notification_savings;
    /**
     * Only the icon view gets a bitmap, through setIcon.
     */
    final SparseArray<Bitmap> bitmaps = new SparseArray<Bitmap>();
    final SparseIntArray visibilities = new SparseIntArray();
    final SparseArray<CharSequence> texts = new SparseArray<CharSequence>();
    /**
     * No method of this class adds to this map, so its entries must be put directly.
     */
    final SparseArray<PendingIntent> clickIntents = new SparseArray<PendingIntent>();

    NotificationViews(Context context) {
        this.context = context;
    }

    final void setIcon(Bitmap icon) {
        bitmaps.put(R.id.v2_master_notification_icon, icon);
    }

    final void setText(int viewId, CharSequence text) {
        texts.put(viewId, text);
    }

    final void setVisibility(int viewId, int visibility) {
        visibilities.put(viewId, visibility);
    }
}
