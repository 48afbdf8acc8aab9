package com.opera.max.vpn;

import org.apache.http.HttpHost;

import com.opera.max.web.VpnHelper;

/**
 * The worker thread's body: runs the native loop, which reads its orders from the runtime's
 * pipe. When the loop ends on its own, the runtime's stop task is posted.
 */
final class NativeWorker implements Runnable {
    private static int runCount;
    final NativeVpnRuntime owner;
    private final int port;
    private final boolean directMode;
    private final boolean connected;
    private final HttpHost proxy;

    NativeWorker(NativeVpnRuntime owner, int port, boolean directMode, boolean connected, HttpHost proxy) {
        this.owner = owner;
        this.port = port;
        this.directMode = directMode;
        this.connected = connected;
        this.proxy = proxy;
    }

    @Override
    public final void run() {
        BoostConfig config = BoostConfig.getInstance();
        // Arguments: control pipe, port, proxy host and port, TUN (-1: the loop asks getNewTUN),
        // direct mode, tunman, connected, dev build, turbo server, client id, run number.
        try {
            NativeVPN.runLoop(owner.pipeFds[0].getFd(), port,
                    proxy != null ? proxy.getHostName() : "", proxy != null ? proxy.getPort() : 0,
                    -1, directMode, VpnHelper.isTunSocketPresent(), connected, config.devBuild,
                    config.server.getAddress(), config.clientId, ++runCount);
        } finally {
            owner.loopTask.post();
        }
    }
}
