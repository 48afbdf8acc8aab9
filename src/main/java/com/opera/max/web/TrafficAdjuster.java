/*
 * Measures mobile traffic with TrafficStats and records, as carrier traffic in WebDataManager, any
 * part the app's own counters missed. Outside MANAGED mode it listens to network, roaming, power
 * and VPN changes, and each change ends the current interval through stopSampling, which samples
 * at once. Counter updates from TrafficAdjusterCallback otherwise queue a sample one minute later.
 * Each sample runs in TrafficSampleTask against the baseline read at construction. Readings are
 * saved in private preferences with a boot id and an elapsed-realtime timestamp, so a restart
 * within the same boot can rebuild the totals.
 */
package com.opera.max.web;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.SystemClock;

import com.opera.max.power.PowerListener;
import com.opera.max.power.PowerMonitor;
import com.opera.max.sms.SmsManager2;
import com.opera.max.util.FeatureFlags;

class TrafficAdjuster implements PowerListener, NetworkChangeListener, RoamingListener, VpnStatusObserver {
    private static TrafficAdjuster instance;
    private static String PREFS_NAME = "com.opera.max.trafficadjuster";
    private static String KEY_LAST_BOOT = "lastboot";
    private static String KEY_LAST_TIMESTAMP = "lastts";
    private static String KEY_TX = "tx";
    private static String KEY_RX = "rx";
    WebDataManager mobileManager;
    SmsManager2 dataMeter;
    TotalUsageCache counters;
    boolean started;
    private final NetworkStateReceiver networkMonitor;
    private final RoamingStateMonitor phoneState;
    private final PowerMonitor powerState;
    private final VpnStateManager vpnState;
    private TrafficPolicyMode mode;
    private NetworkInfo currentNetwork;
    private RoamingState roamingState;
    private boolean vpnActive;
    /**
     * System mobile byte counters read at construction; every sample measures against them.
     */
    final long baseRx;
    final long baseTx;
    private long mobileRxTotal;
    private long mobileTxTotal;
    /**
     * Deltas from the baseline as of the last sample that saw growth.
     */
    long lastRxDelta;
    long lastTxDelta;
    final Handler handler;
    final Runnable sampleRunnable;
    private final int bootId;
    private final SharedPreferences prefs;
    private final SharedPreferences.Editor prefsEditor;
    private static long dayMillis = 86400000L;
    static int retryDelayMs = 60000;
    private static int postDelayMs = 500;

    private TrafficAdjuster(Context context) {
        this.mode = TrafficPolicyMode.MANAGED;
        this.started = false;
        this.lastRxDelta = 0L;
        this.lastTxDelta = 0L;
        this.baseRx = TrafficStats.getMobileRxBytes();
        this.baseTx = TrafficStats.getMobileTxBytes();
        this.handler = new Handler();
        this.bootId = BootCounter.getBootId(context);
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        this.sampleRunnable = new TrafficSampleRunnable(this);
        this.networkMonitor = NetworkStateReceiver.getInstance(context);
        this.phoneState = RoamingStateMonitor.getInstance(context);
        this.powerState = PowerMonitor.getInstance(context);
        this.vpnState = VpnStateManager.getInstance(context);
        this.currentNetwork = this.networkMonitor.getActiveNetwork();
        this.roamingState = this.phoneState.roamingState;
        this.vpnActive = this.vpnState.isServiceReady();

        // A new boot id means the saved counters belong to an earlier boot, so only the current
        // counters are stored. Within the same boot, nowMillis is the wall-clock time of the last
        // save. If that save is under a day old and after the plan cycle start, the totals become
        // the growth since it: saved rx 1000 and current 4000 give 3000. Negative stored values
        // are skipped.
        if (this.prefs.getInt(KEY_LAST_BOOT, -1) != this.bootId) {
            this.prefsEditor.putInt(KEY_LAST_BOOT, this.bootId);
            this.saveCounters(this.baseRx, this.baseTx);
        } else {
            long lastTs = this.prefs.getLong(KEY_LAST_TIMESTAMP, 0L);
            long now = SystemClock.elapsedRealtime();
            long nowMillis = System.currentTimeMillis() - (now - lastTs);
            long cyclestart = DataPlanManager.getInstance(context).getCycleStart();
            if (now - lastTs < dayMillis && nowMillis > cyclestart) {
                long rxTotal = this.prefs.getLong(KEY_RX, -1L);
                long txTotal = this.prefs.getLong(KEY_TX, -1L);
                if (rxTotal >= 0L) {
                    this.mobileRxTotal = Math.max(0L, this.baseRx - rxTotal);
                }

                if (txTotal >= 0L) {
                    this.mobileTxTotal = Math.max(0L, this.baseTx - txTotal);
                }

            }
            this.saveCountersAt(this.baseRx, this.baseTx, now);
        }
    }

    /**
     * Wiring happens after construction: the meter only when traffic queries are on, then counters
     * that call back on change, activated and started.
     */
    public static synchronized TrafficAdjuster getInstance(Context context) {
        if (TrafficAdjuster.instance == null) {
            TrafficAdjuster.instance = new TrafficAdjuster(context);
            TrafficAdjuster.instance.mobileManager = WebDataManager.getInstance(context);
            if (FeatureFlags.isTrafficQueryEnabled(context)) {
                TrafficAdjuster.instance.dataMeter = SmsManager2.getInstance();
            }

            TrafficAdjuster.instance.counters =
                    TrafficAdjuster.instance.mobileManager.getCounters(new TrafficAdjusterCallback(TrafficAdjuster.instance));
            TrafficAdjuster.instance.counters.setActive(true);
            TrafficAdjuster.instance.counters.start();
        }

        return TrafficAdjuster.instance;
    }

    final void saveCounters(long rx, long tx) {
        this.saveCountersAt(rx, tx, SystemClock.elapsedRealtime());
    }

    private void saveCountersAt(long rx, long tx, long ts) {
        this.prefsEditor.putLong(KEY_LAST_TIMESTAMP, ts);
        this.prefsEditor.putLong(KEY_RX, rx);
        this.prefsEditor.putLong(KEY_TX, tx);
        // commit writes synchronously, and this method also runs on the sampling task's background
        // thread.
        this.prefsEditor.commit();
    }

    public final long getMobileRxTotal() {
        return this.mobileRxTotal;
    }

    public final long getMobileTxTotal() {
        return this.mobileTxTotal;
    }

    public final void setMode(TrafficPolicyMode mode) {
        // The mode is set first, so isManaged already reflects it. Entering MANAGED samples one
        // last time and unregisters; leaving it registers and refreshes the network, roaming and
        // VPN snapshot.
        if (this.mode != mode) {
            this.mode = mode;
            if (this.isManaged()) {
                this.stopSampling();
                this.networkMonitor.removeListener(this);
                this.phoneState.removeListener(this);
                this.powerState.removeListener(this);
                this.vpnState.removeObserver(this);
            } else {
                this.networkMonitor.addListener(this);
                this.phoneState.addListener(this);
                this.powerState.addListener(this);
                this.vpnState.addObserver(this);
                this.currentNetwork = this.networkMonitor.getActiveNetwork();
                this.roamingState = this.phoneState.roamingState;
                this.vpnActive = this.vpnState.isServiceReady();
            }

        }
    }

    public final void scheduleRoamingUpdate(RoamingState roamingState) {
        // Posts a RoamingUpdateTask for the given state after postDelayMs, which is 500 ms.
        this.handler.postDelayed(new RoamingUpdateTask(this, roamingState), (long) TrafficAdjuster.postDelayMs);
    }

    @Override
    public final void onRoamingChanged() {
        assert !this.isManaged();

        this.stopSampling();
    }

    @Override
    public final void onVpnServiceChanged(boolean vpnActive) {
        assert !this.isManaged();

        this.stopSampling();
    }

    @Override
    public void onNetworkChanged(NetworkInfo networkInfo) {
        assert !this.isManaged();

        NetworkInfo newNetwork = this.networkMonitor.getActiveNetwork();
        // Only a change of network type counts; a null network or a reconnect of the same type
        // keeps the interval running.
        if (newNetwork != null &&
                (this.currentNetwork == null ||
                        this.currentNetwork.getType() != newNetwork.getType())) {
            this.currentNetwork = newNetwork;
            this.stopSampling();
        }

    }

    private void stopSampling() {
        // A queued sample is removed only if one was queued, and a sample is then taken
        // immediately.
        if (this.started) {
            this.handler.removeCallbacks(this.sampleRunnable);
        }

        this.sampleTraffic();
    }

    final void sampleTraffic() {
        this.started = false;
        RoamingState newRoamingState = this.phoneState.roamingState;
        boolean newVpnReadyState = this.vpnState.isServiceReady();
        (new TrafficSampleTask(this)).execute(new TrafficSampleParams[]{new TrafficSampleParams(this.roamingState, this.vpnActive)});
        this.roamingState = newRoamingState;
        this.vpnActive = newVpnReadyState;
    }

    final boolean isManaged() {
        return this.mode == TrafficPolicyMode.MANAGED;
    }

    @Override
    public final void onPowerStateChanged() {
        assert !isManaged();

        stopSampling();
    }
}
