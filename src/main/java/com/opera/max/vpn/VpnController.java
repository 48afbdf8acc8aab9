package com.opera.max.vpn;

import android.content.Context;

/**
 * The service side that NativeVpnRuntime works for.
 */
public interface VpnController {
    Context getContext();

    boolean isVpnEnabled(boolean directMode);

    boolean isUidAllowed(int uid);

    int getPort();

    void onStopped();

    /** Returns the descriptor of a new TUN interface, or -1 when none can be made. */
    int establishTun(boolean ipv6);

    boolean protect(int socket);
}
