/*
 * Modal dialog that asks what to do about a blocked app that has come to the foreground. The
 * static launchIfBlocked checks the top running task and either blocks the app for the session
 * with a toast or stores it in blockedApp and starts this activity. blockedApp is shared between
 * that launcher and the activity and is only touched under the class lock. The action methods
 * change the app's blocking state for the current network type and report the choice to
 * StatisticsReporter. The dialog closes on an AppBlockingEvent, on loss of a supported network, or
 * when it resumes with no pending app.
 */
package com.opera.max.ui.v2;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.opera.max.util.BlockDialogChoice;
import com.opera.max.util.EventBusHelper;
import com.opera.max.util.StatisticsReporter;
import com.opera.max.vpn.NetworkWatcher;
import com.opera.max.web.AppBlockingEvent;
import com.opera.max.web.AppNode;
import com.opera.max.web.ApplicationManager;
import com.opera.max.web.BlockTimer;
import com.opera.max.web.BlockedAppsStore;
import com.opera.max.web.NetworkChangeListener;
import com.opera.max.web.NetworkStateReceiver;
import com.opera.max.web.NetworkType2;
import com.opera.max.web.SleepModeManager;
import com.trafficctr.miui.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class AppBlockedDialogActivity extends BaseDialogActivity implements NetworkChangeListener {
    /**
     * Taken from the first context passed to launchIfBlocked and reused afterwards.
     */
    static private ActivityManager activityManager = null;

    // Shows the dialog when the given app is in the foreground; returns whether the dialog is showing.
    public static synchronized boolean launchIfBlocked(Context context, AppNode app) {
        // Reads only the topmost task. If the dialog is already on top for the same uid, it
        // returns true without relaunching. If the app owns the top activity and its uid is in the
        // current counter, the app is blocked for the session with a toast and false is returned.
        // Otherwise the app becomes blockedApp and the dialog starts. An app that is not in the
        // foreground yields false.
        if (activityManager == null) {
            activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        }

        boolean showing = false;
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if (tasks != null && tasks.size() > 0 && tasks.get(0).topActivity != null) {
            boolean currentAppAlreadyShowing = blockedApp != null && blockedApp.getUid() == app.getUid();
            ComponentName topActivity = tasks.get(0).topActivity;
            if (currentAppAlreadyShowing && topActivity.getClassName().equals(AppBlockedDialogActivity.class.getName())) {
                showing = true;
            } else {
                if (app.containsPackage(topActivity.getPackageName())) {
                    if (ApplicationManager.getInstance().getCurrentCounter().contains(app.getUid())) {
                        String text = context.getResources().getString(R.string.v2_toast_app_blocked, app.getLabel());
                        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
                        app.setBlockedForSession(true, BlockedAppsStore.getNetworkType(context));
                    } else {
                        blockedApp = app;
                        BaseDialogActivity.launch(context, AppBlockedDialogActivity.class);
                        showing = true;
                    }
                }
            }
        }
        return showing;
    }

    /**
     * Every read and write happens under the class lock, through static synchronized methods or
     * synchronized blocks on AppBlockedDialogActivity.class.
     */
    static AppNode blockedApp = null;

    static synchronized void clearBlockedApp() {
        blockedApp = null;
    }

    final void closeDialog() {
        // Clearing first means onResume and launchIfBlocked see no pending app.
        clearBlockedApp();
        finish();
    }

    final void unblock() {
        synchronized (AppBlockedDialogActivity.class) {
            if (blockedApp != null) {
                NetworkType2 networkType = BlockedAppsStore.getNetworkType(this);
                blockedApp.setBlocked(false, networkType);
                // Reports the SM_ variant of the choice while sleep mode is active, as the other
                // action methods do.
                StatisticsReporter.reportBlockDialogChoice(SleepModeManager.getInstance().isActive() ?
                        BlockDialogChoice.SM_UNBLOCK : BlockDialogChoice.UNBLOCK);
                // The flag tells whether the unblock applied to the mobile network type.
                StatisticsReporter.reportAppUnblocked(blockedApp.getLabel(), networkType == NetworkType2.MOBILE);
            }
        }
    }

    final synchronized void blockForSession() {
        // The synchronized method locks the activity; this inner block takes the class lock that
        // guards blockedApp.
        synchronized (AppBlockedDialogActivity.class) {
            if (blockedApp != null) {
                // Passes false to setBlockedForSession and reports the UNBLOCK_FOR_SESSION choice.
                blockedApp.setBlockedForSession(false, BlockedAppsStore.getNetworkType(this));
                StatisticsReporter.reportBlockDialogChoice(SleepModeManager.getInstance().isActive() ?
                        BlockDialogChoice.SM_UNBLOCK_FOR_SESSION : BlockDialogChoice.UNBLOCK_FOR_SESSION);
            }
        }
    }

    final synchronized void unblockForSession() {
        synchronized (AppBlockedDialogActivity.class) {
            if (blockedApp != null) {
                // Passes true to setBlockedForSession and reports the BLOCK_FOR_SESSION choice.
                blockedApp.setBlockedForSession(true, BlockedAppsStore.getNetworkType(this));
                StatisticsReporter.reportBlockDialogChoice(SleepModeManager.getInstance().isActive() ?
                        BlockDialogChoice.SM_BLOCK_FOR_SESSION : BlockDialogChoice.BLOCK_FOR_SESSION);
            }
        }
    }

    final synchronized void blockForever() {
        synchronized (AppBlockedDialogActivity.class) {
            if (blockedApp != null) {
                blockedApp.setBlockedForever(BlockedAppsStore.getNetworkType(this));
                StatisticsReporter.reportBlockDialogChoice(SleepModeManager.getInstance().isActive() ?
                        BlockDialogChoice.SM_BLOCK_FOREVER : BlockDialogChoice.BLOCK_FOREVER);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_dialog_app_blocked);
        // Registered here and removed in onDestroy, so network changes can close the dialog for
        // its whole lifetime.
        NetworkStateReceiver.getInstance(this).addListener(this);

        Button leftButton = (Button)findViewById(R.id.v2_app_blocked_left_button);
        leftButton.setOnClickListener(new AppBlockedClickListener(this));

        Button middleButton = (Button)findViewById(R.id.v2_app_blocked_middle_button);
        middleButton.setOnClickListener(new AppBlockedMiddleButtonListener(this));

        Button rightButton = (Button)findViewById(R.id.v2_app_blocked_right_button);
        rightButton.setOnClickListener(new AppBlockedRightButtonListener(this));
        // Shows BlockTimer.duration in whole minutes; for example, 1,800,000 ms gives 30.
        rightButton.setText(
                getResources().getString(
                R.string.v2_dialog_app_blocked_dialog_button_right_text,
                (BlockTimer.duration / TimeUnit.MINUTES.toMillis(1))));

        // Outside taps do not dismiss the dialog; with onBackPressed ignored, only a button or a
        // close event ends it.
        setFinishOnTouchOutside(false);
        EventBusHelper.register(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        String appName = "";
        synchronized (AppBlockedDialogActivity.class) {
            // blockedApp may have been cleared while the dialog was paused; the dialog then closes
            // instead of showing a message without an app name.
            if (blockedApp == null) {
                finish();
                return;
            }
            appName = blockedApp.getLabel();
        }

        // The sleep-mode text is used while sleep mode is active; the network is named "2/3/4G"
        // for mobile and "WiFi" otherwise.
        int contentText = SleepModeManager.getInstance().isActive() ?
                R.string.sleep_mode_app_blocked_dialog_content : R.string.v2_dialog_app_blocked_dialog_content;
        ((TextView)findViewById(R.id.v2_app_blocked_content_text)).setText(
                getResources().getString(contentText, appName,
                        BlockedAppsStore.getNetworkType(this) == NetworkType2.MOBILE ? "2/3/4G" : "WiFi"));
    }

    public void onEventMainThread(AppBlockingEvent event) {
        // Any AppBlockingEvent closes the dialog while an app is still pending.
        synchronized (AppBlockedDialogActivity.class) {
            if (blockedApp != null) {
                clearBlockedApp();
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBusHelper.unregister(this);
        NetworkStateReceiver.getInstance(this).removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back press is ignored; one of the dialog buttons has to be chosen.
    }

    @Override
    public void onNetworkChanged(NetworkInfo info) {
        // A null NetworkInfo or an unsupported network type clears the pending app and closes the
        // dialog.
        if (info == null || !NetworkWatcher.isSupportedType(info.getType())) {
            clearBlockedApp();
            finish();
        }
    }
}
