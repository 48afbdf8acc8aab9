package com.opera.max.vpn;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

/** Plays the engine of a running saving VPN for tests of what its usage reports lead to. */
public final class EngineReports {
    /**
     * Attaches the usage reporter as the VPN's start does, reports through the engine's callback
     * each {uid, bytes received, their original size, bytes sent}, and flushes them to the app as
     * the VPN's stop does. It first waits for the start's usage upload to have read the store, as
     * reports landing between that upload's queries give it an app it has no record for.
     */
    public static void report(long[]... usages) throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().equals("com.opera.max.report.UploadThread")) {
                thread.join();
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
        VpnUsageReporter.start(app);
        for (long[] usage : usages) {
            NativeVPN.updateDataUsage(new long[] {1L << 32 | usage[0], usage[1], usage[2], usage[3]});
        }
        VpnUsageReporter.stop();
    }
}
