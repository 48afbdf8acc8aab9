/*
 * Holds one scan result row: the app plus its saving and usage rates, which AppScanResultAdapter
 * shows as a percentage and through the list view's rate format.
 */
package com.opera.max.ui.drarino;

import com.opera.max.web.AppNode;

final class AppScanResultItem
{
    public AppNode app;
    public float savingRate;
    public float usingRate;

    final AppScanResultListView view;

    public AppScanResultItem(AppScanResultListView appsCanResultListView, AppNode app, float savingRate, float usingRate) {
        this.view = appsCanResultListView;
        this.app = app;
        this.savingRate = savingRate;
        this.usingRate = usingRate;
    }
}
