/*
 * Runs a diagnostic of the turbo connection and uploads the findings as a log. maybeStartCheck
 * starts a run on Wi-Fi with turbo active, direct mode off and the turbo service flagged
 * unavailable. runState performs the current CheckState step, and that step's worker, timeout or
 * HTTP handler calls advanceState to move on. All stepping happens on the main looper through
 * handler, and the checking flag blocks a second run until reset returns the checker to IDLE.
 */
package com.opera.max.ui.drarino;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.opera.max.BoostApplication;
import com.opera.max.ui.v2.AppSettings;
import com.opera.max.ui.v2.SettingKey;
import com.opera.max.util.DeviceUtils;
import com.opera.max.util.HttpClientFactory;
import com.opera.max.util.LogUploader;
import com.opera.max.vpn.BoostConfig;
import com.opera.max.web.GeoIpChecker;
import com.opera.max.web.VpnHelper;
import com.opera.max.web.VpnStateManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

final public class TurboStatusChecker {
    private static TurboStatusChecker instance = null;

    private final Context context;
    private final AppSettings featureManager;
    private final GeoIpChecker proxySettings;

    /**
     * Results keyed by ReportKey names. ConnectivityCheckTask and HttpResultHandler fill it,
     * REPORT uploads it and reset clears it.
     */
    final Map reportParams = new HashMap();
    private CheckState state = CheckState.IDLE;
    private boolean checking = false;
    /**
     * Counts the requests made in the current HTTP step; setState zeroes it only when the step
     * actually changes.
     */
    int retryCount;
    int errorCode = 0;
    /**
     * Main-looper handler for timeouts, HTTP polls and results posted back from the worker.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    final static String[] serverIps = new String[] {
        "203.0.113.10",
        "203.0.113.11"
    };

    private TurboStatusChecker() {
        this.context = BoostApplication.getAppContext();
        this.featureManager = AppSettings.getInstance(context);
        this.proxySettings = new GeoIpChecker(context);

        BoostConfig.init(context);
    }

    public static TurboStatusChecker getInstance() {
        if (instance == null) {
            instance = new TurboStatusChecker();
        }
        return instance;
    }

    public final void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public final void maybeStartCheck() {
        // A run in progress is never restarted; only reset clears checking.
        if (checking) {
            return;
        }

        boolean isWifiConnected = DeviceUtils.isWifiConnected(context);
        boolean isVpnDirectModeEnabled = featureManager.isEnabled(SettingKey.VPN_DIRECT_MODE);
        boolean isTurbodServiceAvailable = featureManager.isEnabled(SettingKey.TURBO_SERVICE_AVAILABLE);
        boolean isTurboActive = isTurboActive();

        // All four conditions must hold, for example Wi-Fi with turbo on but the service flagged
        // unavailable. Otherwise nothing changes.
        if (isWifiConnected && !isVpnDirectModeEnabled && !isTurbodServiceAvailable && isTurboActive) {
            checking = true;

            setState(CheckState.CHECK_TURBO_SERVER);
            runState();
        }
    }

    private void setState(CheckState state) {
        if (this.state != state) {
            this.state = state;
            retryCount = 0;
        }
    }

    final void advanceState() {
        if (state != CheckState.DONE) {
            // Moves to the next constant, e.g. CHECK_WITH_VPN_OFF (ordinal 3) to RESTART_VPN (4).
            // From REPORT it reaches DONE, whose runState falls to default and resets.
            setState(CheckState.values()[state.ordinal() + 1]);
            runState();
        }
    }

    final void runState() {
        // Calls off the main thread are dropped, which is why the worker posts its result through
        // handler.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }

        // If turbo is no longer active, the run stops and the gathered report is discarded.
        if (!isTurboActive()) {
            reset();
            return;
        }

        switch (state) {
        case IDLE:
            break;
        case CHECK_TURBO_SERVER:
            final Thread t = new Thread(new ConnectivityCheckTask(this));
            t.start();

            // 120 000 ms matches the worker's worst case: up to 30 s for the DNS wait and up to 30
            // s for each of three connects.
            handler.postDelayed(new ThreadTimeoutTask(this, t), 120 * 1000);
            break;
        case CHECK_WITH_VPN_ON:
            enableVpnIfNeeded();

            runHttpCheck(true);
            break;
        case CHECK_WITH_VPN_OFF:
            if (VpnStateManager.getInstance(context).isServiceReady()) {
                VpnStateManager.getInstance(context).stopVpn();
            }

            runHttpCheck(false);
            break;
        case REPORT:
            LogUploader.getInstance().addLog("SERVICE_UNAVAILABLE", reportParams);

            advanceState();
            break;
        // RESTART_VPN precedes REPORT in CheckState, so the VPN is requested back on before the
        // upload.
        case RESTART_VPN:
            enableVpnIfNeeded();

            advanceState();
            break;
        // DONE lands here; reset returns to IDLE so a later maybeStartCheck can run again.
        default:
            reset();
        }
    }

    private void enableVpnIfNeeded() {
        if (isTurboActive() && !VpnStateManager.getInstance(context).isServiceReady()) {
            VpnHelper.enableSavings(context, true);
        }
    }

    private void reset() {
        reportParams.clear();
        setState(CheckState.IDLE);
        checking = false;
    }

    private void runHttpCheck(boolean vpnOn) {
        // Counted per request, so the first attempt sees 1, and the handlers give up once the
        // count reaches 3.
        retryCount++;

        com.loopj.android.http.RequestHandle httpRequest = HttpClientFactory.getAsyncClient().get(
            "http://m.baidu.com", new HttpResultHandler(this, new String[]{".*"}, vpnOn));

        handler.postDelayed(new HttpPollTask(this, httpRequest, vpnOn), 30 * 1000);
    }

    /**
     * True only if a TCP connection opens within 30 s; the finally block closes the socket either
     * way.
     */
    static boolean canConnect(String ip, int port) {
        Socket socket = new Socket();
        boolean result = false;

        try {
            socket.connect(new InetSocketAddress(ip, port), 30 * 1000);
            result = true;
        } catch (IOException e) {
            result = false;
        } finally {
            try {
                socket.close();
            } catch (IOException e) {/* Can't do much */}
        }

        return result;
    }

    /**
     * Resolves on a separate thread so the wait can be capped at 30 s. It returns the address
     * text, or null when the lookup failed or did not finish in time.
     */
    static String resolveHost(String host) {
        HostResolver resolver = new HostResolver(host);
        Thread dnsThread = new Thread(resolver);
        dnsThread.start();
        try {
            dnsThread.join(30 * 1000);
        } catch (InterruptedException e) {
        }

        InetAddress result = resolver.getResolved();
        if (result != null) {
            return result.getHostAddress();
        } else {
            return null;
        }
    }

    /**
     * Turbo counts as active while the VPN is supported and savings are on (direct mode off). The
     * run's own stop of the VPN leaves both as they are, so the run goes on to restart and report.
     */
    private boolean isTurboActive() {
        return VpnStateManager.getInstance(context).getVpnState().isSupported() && !featureManager.isEnabled(SettingKey.VPN_DIRECT_MODE);
    }
}
