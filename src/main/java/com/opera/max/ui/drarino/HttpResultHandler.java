/*
 * Handles one HTTP probe from TurboStatusChecker.runHttpCheck, and vpnOn tells which check step it
 * belongs to. On success it records the status code and, with the VPN on, whether the marker
 * header came back, then advances. On failure it reruns the step until three attempts are used,
 * then records the status and advances.
 */
package com.opera.max.ui.drarino;

import org.apache.http.Header;

final class HttpResultHandler extends com.loopj.android.http.BinaryHttpResponseHandler {
    private final TurboStatusChecker owner;
    private final boolean vpnOn;

    HttpResultHandler(TurboStatusChecker owner, String[] urlPatterns, boolean vpnOn) {
        // These patterns become BinaryHttpResponseHandler's allowed content types; runHttpCheck
        // passes ".*" so that any type is accepted.
        super(urlPatterns);
        this.owner = owner;
        this.vpnOn = vpnOn;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        boolean turboAppeared = false;
        if (vpnOn) {
            for (Header h : headers) {
                // HTTP header names are case-insensitive, and one match is enough.
                if ("X-Opera-Info".equalsIgnoreCase(h.getName())) {
                    turboAppeared = true;
                    break;
                }
            }

            owner.reportParams.put(ReportKey.HTTP_STATUS_VPN_ON.name(), String.valueOf(statusCode));
            owner.reportParams.put(ReportKey.TURBO_HEADER_VPN_ON.name(), String.valueOf(turboAppeared));
        } else {
            owner.reportParams.put(ReportKey.HTTP_STATUS_VPN_OFF.name(), String.valueOf(statusCode));
        }

        owner.advanceState();
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // retry the current state until the attempts run out
        if (owner.retryCount >= 3) {
            if (vpnOn) {
                owner.reportParams.put(ReportKey.HTTP_STATUS_VPN_ON.name(), String.valueOf(statusCode));
            } else {
                owner.reportParams.put(ReportKey.HTTP_STATUS_VPN_OFF.name(), String.valueOf(statusCode));
            }

            owner.advanceState();
        } else {
            owner.runState();
        }
    }
}
