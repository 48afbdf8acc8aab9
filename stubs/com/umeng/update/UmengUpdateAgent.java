// Stand-in for the Umeng update SDK's UmengUpdateAgent (not served by any registry): there is no
// update server, so a check answers from the active network: "not on Wi-Fi" (2) when limited to
// Wi-Fi and the network is another, "time-out" (3) with no connected network, else "no update" (1);
// the answer reaches the listener later on the main thread.
package com.umeng.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class UmengUpdateAgent {
    private static boolean onlyWifi = true;
    private static UmengUpdateListener listener;

    private UmengUpdateAgent() {
    }

    /** Whether a found update shows its dialog by itself; nothing to do here, as none is found. */
    public static void setUpdateAutoPopup(boolean popup) {
    }

    public static void setUpdateOnlyWifi(boolean wifiOnly) {
        onlyWifi = wifiOnly;
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        int status = 1;
        if (onlyWifi && (info == null || info.getType() != ConnectivityManager.TYPE_WIFI)) {
            status = 2;
        } else if (info == null || !info.isConnected()) {
            status = 3;
        }
        final int result = status;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUpdateReturned(result, null);
                }
            }
        });
    }

    /** Shows a found update; this stand-in finds none, so there is nothing to show. */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
        Log.i("UmengUpdateAgent", "no update to show: " + response);
    }
}
