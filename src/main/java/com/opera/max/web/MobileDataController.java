/*
 * Applies a mobile-data setting through MobileDataInterop as soon as it is launched. When the
 * mobile network stops being connected, it stops listening, applies the setting again and arms a
 * 7-second delayed task. onVpnTransitionFinished then turns mobile data on, once, through a
 * reflective ConnectivityManager call. cancel drops both pending tasks and the network listener.
 */
package com.opera.max.web;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.opera.max.interop.mobile.MobileDataInterop;
import com.opera.max.util.HandlerTask;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class MobileDataController implements NetworkChangeListener {
    private final Context context;
    private final NetworkStateReceiver networkMonitor;
    private final boolean enable;
    private final HandlerTask mobileDataTask = new StartLoopHandler(this, Looper.myLooper());
    private final HandlerTask vpnTransitionTask = new StopLoopHandler(this, Looper.myLooper());
    private boolean transitionFinished;
    private MobileDataController(Context context, boolean enable) {
        this.context = context;
        this.networkMonitor = NetworkStateReceiver.getInstance(context);
        this.enable = enable;
    }

    public static MobileDataController launch(Context context, boolean turnMobileDataOnAutomatically) {
        MobileDataController controller =
                new MobileDataController(context, turnMobileDataOnAutomatically);
        controller.applyInteropState();
        return controller;
    }

    public final void cancel() {
        this.mobileDataTask.cancel();
        this.vpnTransitionTask.cancel();
        this.networkMonitor.removeListener(this);
    }

    private void applyInteropState() {
        if (this.enable) {
            MobileDataInterop.enable(this.context);
        } else {
            MobileDataInterop.disable();
        }
    }

    @Override
    public final void onNetworkChanged(NetworkInfo info) {
        // The argument is replaced with the mobile network's own info, so every change is judged
        // by mobile state alone.
        info = this.networkMonitor.getMobileNetworkInfo();

        boolean connected = false;
        if (info != null) {
            NetworkInfo.State state = info.getState();
            // CONNECTED, CONNECTING and DISCONNECTING fall through and count as still up; any
            // other state, or a null info, leads to onMobileDataDisabled.
            switch (state) {
                case CONNECTED:
                case CONNECTING:
                case DISCONNECTING:
                    connected = true;
                default:
                    break;
            }
        }
        if (!connected) {
            this.onMobileDataDisabled();
        }
    }

    final void onMobileDataDisabled() {
        Object[] arrayOfObject = new Object[1];
        arrayOfObject[0] = "onMobileDataDisabled";
        this.mobileDataTask.cancel();
        this.networkMonitor.removeListener(this);
        this.applyInteropState();
        // Gives the transition 7000 ms; onVpnTransitionFinished cancels this task when it is
        // reached first.
        this.vpnTransitionTask.postDelayed(7000L);
    }

    final void onVpnTransitionFinished() {
        // The flag makes any later call return at once, so mobile data is switched on at most once
        // per controller.
        if (!this.transitionFinished) {
            Object[] arrayOfObject = new Object[1];
            arrayOfObject[0] = "onVpnTransitionFinished";
            this.transitionFinished = true;
            this.vpnTransitionTask.cancel();
            this.setMobileDataEnabled();
        }
    }

    /**
     * Reads the service object from ConnectivityManager's private mService field and calls its
     * setMobileDataEnabled(true) reflectively. Returns true only when that call completes; any
     * exception, such as a missing field or method, is swallowed and gives false.
     */
    private boolean setMobileDataEnabled() {
        boolean isMobileDataEnabled = false;
        try {

            ConnectivityManager connectivity = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Field mserviceField = Class.forName(connectivity.getClass().getName()).getDeclaredField("mService");
            mserviceField.setAccessible(true);
            Object mservice = mserviceField.get(connectivity);
            Class iConnectivityManagerClass = Class.forName(mservice.getClass().getName());
            Method setMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", boolean.class);
            setMobileDataEnabledMethod.setAccessible(true);
            Object[] arrayOfObject = new Object[2];
            arrayOfObject[0] = "Mobile data ";
            arrayOfObject[1] = "enable";
            setMobileDataEnabledMethod.invoke(mservice, true);
            isMobileDataEnabled = true;
        } catch (Exception e) {
        }
        return isMobileDataEnabled;
    }
}
