/*
 * Callback that receives the position of a chosen list item.
 */
package com.opera.max.custom_views;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
