package com.opera.max.ui.v2;

import android.content.Context;

import com.opera.max.web.ApplicationManager;
import com.opera.max.web.ApplicationManagerObserver;

/**
 * Relays application list changes to the card. The context goes to ApplicationManagerObserver.
 */
final class AppsUsageManagerListener extends ApplicationManagerObserver {
    final AppsUsageCard card;

    AppsUsageManagerListener(AppsUsageCard card, Context context) {
        super(context);
        this.card = card;
    }

    @Override
    public final void onApplicationsChanged(ApplicationManager manager) {
        card.onAppsChanged();
    }
}
