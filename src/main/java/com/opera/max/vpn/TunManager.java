/*
 * Lazily created singleton that chooses between tunman and VPN mode. tunman counts as running when
 * its socket and lock file exist and this process can't lock that file. setForcedState(true) makes
 * tunman count as unavailable for the rest of the process. After init registers it, a change to
 * USER_TUN_MODE starts tunman or restarts the VPN, then toggles the VPN. startTunman starts tunman
 * on a background thread, guarded by starting, and onTunmanStarted records the mode that results.
 */
package com.opera.max.vpn;

import android.content.Context;
import android.text.TextUtils;

import com.opera.max.AppSettings;
import com.opera.max.BoostApplication;
import com.opera.max.VpnMode;
import com.opera.max.swig.java_c_bridge;
import com.opera.max.util.EventBusHelper;
import com.opera.max.util.FileUtils;
import com.opera.max.util.ToastHelper;
import com.opera.max.web.VpnHelper;
import com.opera.max.web.VpnStateManager;
import com.trafficctr.miui.R;

import java.util.Observable;
import java.util.Observer;

public class TunManager implements Observer {

    private static TunManager instance;
    static final String tag = TunManager.class.getSimpleName();
    private boolean initialized = false;
    /**
     * Only ever set to true; setForcedState(false) just posts the event.
     */
    private static boolean forced = false;
    private String dataLibDir;
    String envPath;
    private volatile boolean starting;

    private TunManager() {
    }

    public static TunManager getInstance() {
        if (instance == null) {
            instance = new TunManager();
        }
        return instance;
    }

    public static void setForcedState(boolean enabled) {
        if (enabled) {
            forced = true;
        }
        EventBusHelper.post(new TunModeEvent(enabled));
    }

    public static boolean isTunSocketPresent() {
        return FileUtils.fileExists("/dev/socket/tunman");
    }

    private static boolean isTunmanRunning() {
        boolean running = false;
        // Both files must exist before the lock probe runs.
        if (FileUtils.fileExists("/dev/socket/tunman") && FileUtils.fileExists("/data/local/tmp/.tunman.lock")) {
            if (java_c_bridge.lockFile("/data/local/tmp/.tunman.lock")) {
                // If tunman is running, file will be locked, and lock will fail.
                // If here, we have been able to lock the file, so release it again.
                java_c_bridge.unlockFile("/data/local/tmp/.tunman.lock");
            } else {
                running = true;
            }
        }
        return running;
    }

    public static boolean isTunmanAvailable() {
        return !forced && isTunmanRunning();
    }

    public final void init(Context context) {
        if (!initialized) {
            // Computed once: envPath appends the app's lib directory to PATH.
            dataLibDir = context.getApplicationInfo().dataDir + "/lib";
            envPath = System.getenv("PATH") + ":" + dataLibDir;
            AppSettings.getInstance().addObserver(this);
            initialized = true;
        }
    }

    public final void startTunman() {
        // A start already in progress is not repeated; onTunmanStarted clears the flag.
        if (starting) {
            return;
        }
        // If tunman is already running, the result is reported at once on the calling thread.
        if (isTunmanRunning()) {
            onTunmanStarted();
        } else {
            starting = true;
            new Thread(new StartTunmanTask(this)).start();
        }
    }

    final void onTunmanStarted() {
        starting = false;
        boolean tunmanAvailable = isTunmanAvailable();
        // The mode follows availability, so a forced state records VPN and shows the failure toast
        // even when tunman runs.
        VpnMode newMode = tunmanAvailable ? VpnMode.TUNMAN : VpnMode.VPN;
        AppSettings.getInstance().setTunMode(newMode);
        if (tunmanAvailable) {
            stopVpnManager();
        } else {
            ToastHelper.showToastRes(R.string.drarino_oem_tunman_start_failed);
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        // Other settings keys are ignored.
        if (!TextUtils.equals("USER_TUN_MODE", (String) o)) {
            return;
        }

        if (AppSettings.getInstance().getTunMode() == VpnMode.TUNMAN) {
            startTunman();
        } else {
            stopVpnManager();
        }
        VpnHelper.toggleVpn(BoostApplication.getAppContext());
    }

    private static void stopVpnManager() {
        VpnStateManager manager = VpnStateManager.getInstance(BoostApplication.getAppContext());
        if (manager.isStarted()) {
            manager.restartVpn();
        }
    }
}
