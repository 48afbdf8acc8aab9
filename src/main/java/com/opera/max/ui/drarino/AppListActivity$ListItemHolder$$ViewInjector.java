/*
 * Fills a row holder's icon and name fields from the row's source view. findRequiredView fails,
 * naming the quoted field, if either id is missing. The subclass injector calls both methods
 * before handling its own fields.
 */
package com.opera.max.ui.drarino;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.trafficctr.miui.R;

public class AppListActivity$ListItemHolder$$ViewInjector {
  public static void inject(Finder finder, AppListActivity$ListItemHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.app_icon, "field 'mAppIcon'");
    target.mAppIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.app_name, "field 'mAppName'");
    target.mAppName = (TextView) view;
  }

  public static void reset(AppListActivity$ListItemHolder target) {
    target.mAppIcon = null;
    target.mAppName = null;
  }
}
