/*
 * Binds the directed-apps row holder. It first binds the base row's icon and name, then binds the
 * toggle TextView, whose clicks reach toggleDirect through a debouncing listener. reset clears the
 * same fields in the same order.
 */
package com.opera.max.ui.drarino;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

public class AddDirectedAppsActivity$MyListItemHolder$$ViewInjector {
  public static void inject(Finder finder, final AddDirectedAppsActivity$MyListItemHolder target, Object source) {
    // The base fields are bound first because bind in the subclass calls the base bind, which
    // writes to mAppName and mAppIcon.
    AppListActivity$ListItemHolder$$ViewInjector.inject(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description if the row layout lacks this id.
    view = finder.findRequiredView(source, 2131361822, "field 'mBtnToggleDirect' and method 'toggleDirect'");
    target.mBtnToggleDirect = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.toggleDirect(v);
        }
      });
  }

  public static void reset(AddDirectedAppsActivity$MyListItemHolder target) {
    AppListActivity$ListItemHolder$$ViewInjector.reset(target);
    target.mBtnToggleDirect = null;
  }
}
