package com.opera.max.ui.v2;

import android.content.Context;

import com.opera.max.web.ApplicationManager;
import com.opera.max.web.ApplicationObserver;

/**
 * Relays application list changes to the card. The context goes to ApplicationObserver.
 */
final class AppsUsageManagerListener extends ApplicationObserver {
    final AppsUsageCard card;

    AppsUsageManagerListener(AppsUsageCard card, Context context) {
        super(context);
        this.card = card;
    }

    @Override
    public final void onApplicationsChanged(ApplicationManager manager) {
        card.requestRefresh();
    }
}
