/*
 * On a tap, stores the chosen item in the dialog and passes it to the callback when one is set. It
 * then hides and dismisses the dialog.
 */
package com.opera.max.ui.drarino;

import android.view.View;

import com.opera.max.custom_views.OnItemSelectedListener;

final class RadioItemListener implements OnItemSelectedListener {
    private final RadioDialogFragment dialog;

    RadioItemListener(RadioDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemSelected(int position) {
        dialog.selectedItem = (String) dialog.items.get(position);
        if (dialog.callback != null) {
            dialog.callback.onSelected(dialog.selectedItem);
        }

        dialog.rootView.setVisibility(View.INVISIBLE);
        dialog.dismiss();
    }
}
