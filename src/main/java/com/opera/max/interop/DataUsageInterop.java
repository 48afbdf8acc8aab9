package com.opera.max.interop;

/**
 * Helpers for the usage the VPN hands over: package names as keys, and uids as app ids.
 */
public final class DataUsageInterop {
    /** Uids of one app under different users share the app id, uid % PER_USER_RANGE. */
    private static final int PER_USER_RANGE = 100000;

    /**
     * The key a package's usage is kept under: the name without surrounding blanks, "" for none.
     */
    static String normalizeName(String packageName) {
        return packageName == null ? "" : packageName.trim();
    }

    public static int mapUid(int uid) {
        return uid % PER_USER_RANGE;
    }

    static int toSlotType(int slot) {
        return mapUid(slot);
    }
}
