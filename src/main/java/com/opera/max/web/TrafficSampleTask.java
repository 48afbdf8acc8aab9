/*
 * The background step of one sample compares the system mobile counters with the adjuster's
 * baseline and with the app's own totals, then records what those totals lack.
 */
package com.opera.max.web;

import android.net.TrafficStats;
import android.os.AsyncTask;

final class TrafficSampleTask extends AsyncTask {
    final TrafficAdjuster adjuster;

    TrafficSampleTask(TrafficAdjuster adjuster) {
        this.adjuster = adjuster;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        TrafficSampleParams roamingInfo = (TrafficSampleParams) params[0];

        long totalRx = TrafficStats.getMobileRxBytes();
        long totalTx = TrafficStats.getMobileTxBytes();

        long rxDelta = totalRx - this.adjuster.baseRx;
        long txDelta = totalTx - this.adjuster.baseTx;
        long rxChanged = rxDelta - this.adjuster.lastRxDelta;
        long txChanged = txDelta - this.adjuster.lastTxDelta;
        TrafficRecord2 currentRecord;

        currentRecord = this.adjuster.counters.getTotals();
        // Nothing is fed, recorded or saved unless a counter grew since the last recorded sample.
        if (rxChanged > 0L || txChanged > 0L) {
            if (this.adjuster.dataMeter != null) {
                long nonSentTraffic = Math.max(0L, rxChanged) + Math.max(0L, txChanged);
                this.adjuster.dataMeter.addTraffic(nonSentTraffic);
            }
            // The adjustment is the system growth since the baseline minus the app's counted
            // totals, floored at zero: rxDelta 4000 with 3500 counted gives 500.
            long rxAdjustment = rxDelta - currentRecord.getRxBytes();
            long txAdjustment = txDelta - currentRecord.getTxBytes();
            if (rxAdjustment < 0) {
                rxAdjustment = 0;
            }

            if (txAdjustment < 0) {
                txAdjustment = 0;
            }

            if (rxAdjustment > 0 || txAdjustment > 0) {
                this.adjuster.mobileManager.recordCarrierTraffic(roamingInfo.roamingState, roamingInfo.vpnActive, rxAdjustment, txAdjustment);
            }

            // These deltas become the reference for the next growth check.
            this.adjuster.lastRxDelta = rxDelta;
            this.adjuster.lastTxDelta = txDelta;
            this.adjuster.saveCounters(totalRx, totalTx);
        }
        return null;
    }
}
