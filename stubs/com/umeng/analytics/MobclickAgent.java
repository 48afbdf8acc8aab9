// Stand-in for the Umeng analytics SDK's MobclickAgent (not served by any registry): with no
// analytics server it records each event and page resume/pause as a line in the app's files dir
// (umeng_events.log: time, kind, name, parameters), echoed to the log in debug mode.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;

public final class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static boolean debug;

    private MobclickAgent() {
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void onEvent(Context context, String eventId) {
        record(context, "event", eventId, null);
    }

    public static void onEvent(Context context, String eventId, HashMap params) {
        record(context, "event", eventId, params);
    }

    public static void onResume(Context context) {
        record(context, "resume", context.getClass().getName(), null);
    }

    public static void onPause(Context context) {
        record(context, "pause", context.getClass().getName(), null);
    }

    private static synchronized void record(Context context, String kind, String name, HashMap params) {
        String line = System.currentTimeMillis() + "\t" + kind + "\t" + name + (params == null ? "" : "\t" + params);
        if (debug) {
            Log.d(TAG, line);
        }
        try {
            FileWriter out = new FileWriter(new File(context.getFilesDir(), "umeng_events.log"), true);
            out.write(line + "\n");
            out.close();
        } catch (IOException e) {
            Log.w(TAG, "cannot record " + line, e);
        }
    }
}
