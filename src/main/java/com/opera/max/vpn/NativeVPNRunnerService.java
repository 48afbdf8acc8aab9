package com.opera.max.vpn;

/**
 * The VPN on a rooted device where the tunman daemon runs: tunman makes the TUN and its sockets
 * need no protection, so no VPN consent is asked.
 */
public class NativeVPNRunnerService extends NativeVPNService {
    @Override
    public final int establishTun(boolean ipv6) {
        return -1;
    }

    @Override
    public final boolean protect(int socket) {
        return true;
    }
}
