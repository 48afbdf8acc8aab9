/*
 * On a tap, builds the sleep-mode card intent through BoostNotificationManager and starts it from
 * the screen-lock activity. It then sets right-to-left slide animations; overridePendingTransition
 * must follow startActivity to affect that transition.
 */
package com.opera.max.ui.drarino;

import android.content.Intent;
import android.view.View;

import com.opera.max.web.BoostNotificationManager;
import com.opera.max.web.CardType;
import com.trafficctr.miui.R;

final class SleepModeCardListener implements View.OnClickListener {
    private final DrarinoScreenLockUsageActivty activity;

    SleepModeCardListener(DrarinoScreenLockUsageActivty activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = BoostNotificationManager.createIntent(activity, false, CardType.SleepModeCard);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right_to_left, R.anim.slide_out_right_to_left);
    }
}
