/*
 * Reports traffic query as enabled only when the manifest metadata value, after trimming, equals
 * "YES" exactly.
 */
package com.opera.max.util;

import android.content.Context;

public final class FeatureFlags {
    private static String TAG = "FeatureUtils";

    public static boolean isTrafficQueryEnabled(Context context) {
        String result = DeviceUtils.getMetaData(context, "ENABLE_TRAFFIC_QUERY").trim();
        return result.equals("YES");
    }


}
