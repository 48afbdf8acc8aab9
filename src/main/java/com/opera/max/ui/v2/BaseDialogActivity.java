package com.opera.max.ui.v2;

import android.app.Activity;
import android.content.Context;

/**
 * Base of the app's dialog-styled activities. They are started from services and receivers, so
 * launch goes through ActivityLauncher (new task, skipped while the UI is blocked).
 */
public class BaseDialogActivity extends ChineseLocaleActivity {
    public static void launch(Context context, Class<? extends Activity> activityClass) {
        ActivityLauncher.startActivityIfAllowed(context, activityClass);
    }
}
