/*
 * Click listener that forwards the clicked view to removeDirectApp on the list item holder it was
 * built with.
 */
package com.opera.max.ui.drarino;

import android.view.View;

final class RemoveAppListener implements View.OnClickListener {
    final DirectedAppsActivity$MyListItemHolder holder;

    RemoveAppListener(DirectedAppsActivity$MyListItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        holder.removeDirectApp(view);
    }
}
