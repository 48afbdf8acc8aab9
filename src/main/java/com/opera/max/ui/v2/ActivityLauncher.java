package com.opera.max.ui.v2;

import android.content.Context;
import android.content.Intent;

import com.opera.max.AppSettings;

public class ActivityLauncher extends BaseLauncher {
    /**
     * Skips the launch while the app runs silently (started in the background, or after Exit);
     * NEW_TASK allows a non-activity context.
     */
    public static synchronized void startActivityIfAllowed(final Context context, final Class activityClass){
        if(AppSettings.getInstance().isSilentlyRun()){
            return;
        }

        final Intent intent = new Intent(context, activityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        
        context.startActivity(intent);
    }
}
