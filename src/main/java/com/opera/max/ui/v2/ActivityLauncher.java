package com.opera.max.ui.v2;

import android.content.Context;
import android.content.Intent;

import com.opera.max.AppState;

public class ActivityLauncher extends BaseLauncher {
    /**
     * Skips the launch silently while the UI is blocked; NEW_TASK allows a non-activity context.
     */
    public static synchronized void startActivityIfAllowed(final Context context, final Class activityClass){
        if(AppState.getInstance().isUiBlocked()){
            return;
        }

        final Intent intent = new Intent(context, activityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        
        context.startActivity(intent);
    }
}
