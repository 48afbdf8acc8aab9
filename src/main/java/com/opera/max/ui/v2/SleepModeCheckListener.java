/*
 * Check-change listener for a SleepModeCard switch: each toggle sets the card's sleep-mode manager
 * enabled to the checked value, then reports the toggle through StatisticsReporter.
 */
package com.opera.max.ui.v2;

import android.widget.CompoundButton;

import com.opera.max.util.StatisticsReporter;

final class SleepModeCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final SleepModeCard card;

    SleepModeCheckListener(SleepModeCard sleepmodecard) {
        card = sleepmodecard;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        card.sleepModeManager.setEnabled(flag);
        StatisticsReporter.reportSleepModeToggle(flag);
    }
}
