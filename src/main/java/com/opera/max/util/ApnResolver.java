package com.opera.max.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

/**
 * The access point name (e.g. "cmwap", "3gnet") of the active cellular connection, as the
 * connection reports it in its extra info.
 */
public final class ApnResolver {
    private ApnResolver() {
    }

    /** The APN, or "NONE" when there is no cellular connection or it names none. */
    public static String resolve(Context context) {
        String apn = getApnHost(context);
        return TextUtils.isEmpty(apn) ? "NONE" : apn;
    }

    /** The APN of the active cellular connection, or null. */
    public static String getApnHost(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.getType() == ConnectivityManager.TYPE_MOBILE ? ni.getExtraInfo() : null;
    }

    public static String getApnType(Context context) {
        return getApnHost(context);
    }
}
