package com.opera.max.web;

/**
 * How long a block for the session, chosen in the blocked-app dialog, lasts.
 */
public final class BlockTimer {
    public static long duration = SessionManager.SESSION_TIMEOUT;
}
