/*
 * Looks up the activity's list view by R.id.list and stores it in mListView. reset nulls that
 * field so the activity no longer holds the view.
 */
package com.opera.max.ui.drarino;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;

import com.trafficctr.miui.R;

public class AppListActivity$$ViewInjector {
  public static void inject(Finder finder, AppListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = (ListView) view;
  }

  public static void reset(AppListActivity target) {
    target.mListView = null;
  }
}
