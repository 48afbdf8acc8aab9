package com.opera.max.ui.v2;

import com.opera.max.web.SleepModeSettingsChangedEvent;
import com.opera.max.web.SleepModeStateChangedEvent;

/**
 * EventBus subscriber of the sleep-mode card: a change of the settings or of the active state
 * refreshes it.
 */
public final class SleepModeSettingsListener {
    final SleepModeCard card;

    SleepModeSettingsListener(SleepModeCard card) {
        this.card = card;
    }

    public void onEventMainThread(SleepModeSettingsChangedEvent event) {
        card.updateViews();
    }

    public void onEventMainThread(SleepModeStateChangedEvent event) {
        card.updateViews();
    }
}
