/*
 * The base list row holder. Its views are injected before use; bind then copies an AppNode's label
 * and its icon, looked up by uid in the activity's cache, into them.
 */
package com.opera.max.ui.drarino;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.opera.max.web.AppNode;
import com.trafficctr.miui.R;

class AppListActivity$ListItemHolder {
  final AppListActivity activity;

  /**
   * This is set by bind and stays null until the first bind; subclasses use it to look up
   * settings.
   */
  String packageName;

  @InjectView(R.id.app_icon) ImageView mAppIcon;
  @InjectView(R.id.app_name) TextView mAppName;

  AppListActivity$ListItemHolder(AppListActivity activity) {
    this.activity = activity;
  }

  void bind(int position, AppNode appInfo) {
    packageName = appInfo.getPackageName();
    mAppName.setText(appInfo.getLabel());
    mAppIcon.setImageDrawable(activity.iconCache.getIcon(appInfo.getUid()));
  }
}
