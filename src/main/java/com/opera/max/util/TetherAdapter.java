/*
 * Reads the tethered interfaces from ConnectivityManager by reflection and turns them into a
 * ToggleState.
 */
package com.opera.max.util;

import android.content.Context;
import android.net.ConnectivityManager;

import java.lang.reflect.Method;

public final class TetherAdapter {
    public static ToggleState getTetherState(Context context) {
        try {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getTetheredIfaces is found by reflection, so any failure, including a missing
            // method, returns ToggleState.Unknown.
            Method getTethered = connManager.getClass().getMethod("getTetheredIfaces");
            getTethered.setAccessible(true);
            String[] ifaces = (String[]) getTethered.invoke(connManager);
            return ToggleState.fromStrings(ifaces);
        } catch (Exception e) {
            return ToggleState.Unknown;
        }
    }
}
