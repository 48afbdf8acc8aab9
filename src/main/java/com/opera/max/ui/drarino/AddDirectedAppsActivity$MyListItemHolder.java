/*
 * A list row holder for choosing directed apps. bind shows the base icon and name, reads whether
 * the row's package is directed, and styles the toggle as cancel or add. A click writes the
 * opposite of that state to DirectedAppsSettings; the button's text and background only change on
 * the next bind.
 */
package com.opera.max.ui.drarino;

import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.opera.max.web.AppNode;
import com.opera.max.web.DirectedAppsSettings;
import com.trafficctr.miui.R;

class AddDirectedAppsActivity$MyListItemHolder extends AppListActivity$ListItemHolder {

  /**
   * This is a snapshot from the last bind, and toggleDirect flips it rather than reading the
   * setting again.
   */
  private boolean directed;

  @InjectView(2131361822) TextView mBtnToggleDirect;

  AddDirectedAppsActivity$MyListItemHolder(AddDirectedAppsActivity activity) {
    super(activity);
  }

  @OnClick(2131361822)
  public void toggleDirect(View view)
  {
    DirectedAppsSettings.getInstance().setDirected(packageName, !directed);
  }

  @Override
  final void bind(int position, AppNode appInfo) {
    // The base bind must run first because it sets packageName, which the lookup below uses.
    super.bind(position, appInfo);

    directed = DirectedAppsSettings.getInstance().isDirected(packageName);
    if (directed) {
      mBtnToggleDirect.setText(R.string.directed_apps_cancel);
      mBtnToggleDirect.setBackgroundResource(R.drawable.app_list_btn_grey);
    } else {
      mBtnToggleDirect.setText(R.string.directed_apps_add);
      mBtnToggleDirect.setBackgroundResource(R.drawable.app_list_btn);
    }
  }
}
