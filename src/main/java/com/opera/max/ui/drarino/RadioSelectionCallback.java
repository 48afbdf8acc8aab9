/*
 * Receives the item string chosen in a RadioDialogFragment.
 */
package com.opera.max.ui.drarino;

public interface RadioSelectionCallback {
    void onSelected(String selectedItem);
}
