package com.opera.max.vpn;

import android.content.Context;

/**
 * Hands what the native engine reports to the UsageCollector of the running VPN. Reports that
 * come while no VPN runs are dropped.
 */
final class VpnUsageReporter {
    private static volatile UsageCollector collector;

    static void start(Context context) {
        collector = new UsageCollector(context);
    }

    static void stop() {
        UsageCollector c = collector;
        collector = null;
        if (c != null) {
            c.flushAll();
        }
    }

    static void addUsage(long[] info) {
        UsageCollector c = collector;
        if (c != null) {
            c.addUsage(info);
        }
    }

    static void addUids(int[] uids) {
        UsageCollector c = collector;
        if (c != null) {
            c.addUids(uids);
        }
    }
}
