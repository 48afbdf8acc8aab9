/*
 * Forwards each click on its view to the activity's onActionClicked handler; the clicked view
 * itself is ignored.
 */
package com.opera.max.ui.v2;

import android.view.View;

final class AppsControlClickListener implements View.OnClickListener {
    final AppsControlActivity activity;

    AppsControlClickListener(AppsControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onActionClicked();
    }
}
