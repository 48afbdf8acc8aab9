/*
 * Binds the directed-app list row: inject first runs the parent holder's binder, then looks up the
 * usage text view and attaches a debouncing click listener on the remove button that calls
 * removeDirectApp. reset undoes the parent's bindings and clears mAppUsage.
 */
package com.opera.max.ui.drarino;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.trafficctr.miui.R;

public class DirectedAppsActivity$MyListItemHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DirectedAppsActivity$MyListItemHolder target, Object source) {
    AppListActivity$ListItemHolder$$ViewInjector.inject(finder, target, source);
    target.mAppUsage = (TextView) finder.findRequiredView(source, R.id.app_usage, "field 'mAppUsage'");
    View view;
    view = finder.findRequiredView(source, R.id.removeDirectedApp, "method 'removeDirectApp'");
    // The debouncing listener drops rapid repeat clicks, so removeDirectApp is not run twice by a
    // double tap.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.removeDirectApp(p0);
      }
    });
  }

  public static void reset(DirectedAppsActivity$MyListItemHolder target) {
    AppListActivity$ListItemHolder$$ViewInjector.reset(target);
    target.mAppUsage = null;
  }
}
