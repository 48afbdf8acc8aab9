/*
 * Probes the turbo server on the worker thread that TurboStatusChecker starts for
 * CHECK_TURBO_SERVER. It resolves the configured host with a 30 s cap and tries a connection by
 * name only if that lookup worked. It then tries the two fixed addresses on the same port. The
 * results go into reportParams, and an AdvanceStateTask is posted so the next step runs on the
 * main looper.
 */
package com.opera.max.ui.drarino;

import com.opera.max.vpn.BoostConfig;

final class ConnectivityCheckTask implements Runnable {
    final TurboStatusChecker owner;

    ConnectivityCheckTask(TurboStatusChecker owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        int errorCode = owner.errorCode;
        String turboHost = BoostConfig.getInstance().server.getHost();
        int turboPort = BoostConfig.getInstance().server.getPort();

        // now DNS
        String turboDnsIp = TurboStatusChecker.resolveHost(turboHost);
        boolean turboNormalIpOk = false;
        if (turboDnsIp != null) {
            turboNormalIpOk = TurboStatusChecker.canConnect(turboHost, turboPort);
        }

        // connect by IP
        boolean turboHardCodeIp1Ok = TurboStatusChecker.canConnect(
            TurboStatusChecker.serverIps[0], turboPort);
        boolean turboHardCodeIp2Ok = TurboStatusChecker.canConnect(
            TurboStatusChecker.serverIps[1], turboPort);

        // If this thread was interrupted, ThreadTimeoutTask has already advanced the state, so
        // nothing is written or posted a second time. A failed lookup is stored as the text
        // "null".
        if (!Thread.interrupted()) {
            owner.reportParams.put(ReportKey.TURBO_ERROR_CODE.name(), String.valueOf(errorCode));
            owner.reportParams.put(ReportKey.TURBO_DNS_CHECK.name(), String.valueOf(turboDnsIp));
            owner.reportParams.put(ReportKey.TURBO_CONNECT_HOST.name(), String.valueOf(turboNormalIpOk));
            owner.reportParams.put(ReportKey.TURBO_CONNECT_IP1.name(), String.valueOf(turboHardCodeIp1Ok));
            owner.reportParams.put(ReportKey.TURBO_CONNECT_IP2.name(), String.valueOf(turboHardCodeIp2Ok));

            owner.handler.post(new AdvanceStateTask(this));
        }
    }
}
