/*
 * Row holder for the directed-apps screen. bind reads whether the row's package is directed and
 * sets the button's text and background to match, and a click flips that setting. The click
 * changes only the stored setting. The button is updated on a later bind, such as the adapter
 * refresh the screen runs when a DirectedAppsChangedEvent reports a change.
 */
package com.opera.max.ui.drarino;

import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.opera.max.web.AppNode;
import com.opera.max.web.DirectedAppsSettings;
import com.trafficctr.miui.R;

class MyListItemHolder extends ListItemHolder {
    final AddDirectedAppsActivity activity;

    private boolean isDirect;

    @InjectView(R.id.toggleDirect)
    TextView mBtnToggleDirect;

    MyListItemHolder(AddDirectedAppsActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @OnClick(R.id.toggleDirect)
    public void toggleDirect(View view) {
        // Flips using the isDirect value cached by the last bind, so a row that has not been
        // rebound since a change flips from an old state.
        DirectedAppsSettings.loadSettings().setDirected(packageName, !isDirect);
    }

    @Override
    final void bind(final int pos, final AppNode node) {
        super.bind(pos, node);

        DirectedAppsSettings settings = DirectedAppsSettings.loadSettings();
        isDirect = settings.isDirected(packageName);

        // A directed package shows the cancel text on the grey background, and any other package
        // shows the add text.
        if (isDirect) {
            mBtnToggleDirect.setText(R.string.directed_apps_cancel);
            mBtnToggleDirect.setBackgroundResource(R.drawable.app_list_btn_grey);
        } else {
            mBtnToggleDirect.setText(R.string.directed_apps_add);
            mBtnToggleDirect.setBackgroundResource(R.drawable.app_list_btn);
        }
    }
}
