package com.opera.max.web;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.opera.max.util.EventBusHelper;

/**
 * Package added, changed, replaced or removed: posts its name for ApplicationManager.
 */
public final class PackageChangeReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getData() != null) {
            EventBusHelper.post(new PackagesChangedEvent(new String[] { intent.getData().getSchemeSpecificPart() }));
        }
    }
}
