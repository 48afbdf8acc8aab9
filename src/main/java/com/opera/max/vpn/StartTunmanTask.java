package com.opera.max.vpn;

import android.os.Handler;
import android.os.Looper;

/**
 * Starts the tunman daemon from the app's lib directory as root, waits for it to detach, then
 * tells the TunManager on the main thread.
 */
final class StartTunmanTask implements Runnable {
    final TunManager owner;

    StartTunmanTask(TunManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            Process process = Runtime.getRuntime().exec(new String[] {"su", "-c", "tunman"},
                    new String[] {"PATH=" + owner.envPath});
            process.waitFor();
        } catch (Exception e) {
            // Without su or tunman, onTunmanStarted finds it unavailable.
        }
        new Handler(Looper.getMainLooper()).post(new StartTunmanRunnable(this));
    }
}
