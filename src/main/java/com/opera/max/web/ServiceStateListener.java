/*
 * Turns service state changes into a roaming state and refreshes subscriber ids while the SIM is
 * ready. When the roaming state changes, it updates WebDataManager's state tracker and posts a
 * RoamingNotifyTask to each registered listener's handler.
 */
package com.opera.max.web;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.opera.max.util.DeviceUtils;

import java.util.List;

final class ServiceStateListener extends PhoneStateListener {
    final PhoneStateMonitor owner;

    ServiceStateListener(PhoneStateMonitor owner) {
        this.owner = owner;
    }

    public final void onServiceStateChanged(ServiceState state) {
        RoamingState newState;
        // 0 is ServiceState.STATE_IN_SERVICE; only in service does getRoaming choose yes or no,
        // and any other state gives unknown.
        if (state.getState() == 0) {
            if (state.getRoaming()) {
                newState = RoamingState.ROAMING_YES;
            } else {
                newState = RoamingState.ROAMING_NO;
            }

            PhoneStateMonitor phoneState = this.owner;

            // Subscriber IDs are only read once the SIM is ready.
            if (phoneState.telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                String[] previousData = phoneState.subscriberIds;
                phoneState.subscriberIds = DeviceUtils.getSubscriberIds(phoneState.context);
                // Single-SIM means fewer than two ids, or an empty second id.
                boolean singleSim = phoneState.subscriberIds.length < 2 || TextUtils.isEmpty(phoneState.subscriberIds[1]);

                // The first id becomes the current IMSI on the first read. After that it is pushed
                // only on single-SIM devices, and only when it differs from the previous first id.
                if (previousData == null || (singleSim &&
                        !TextUtils.equals(phoneState.subscriberIds[0], previousData[0]))) {
                    WebDataManager dataManager = WebDataManager.getInstance(phoneState.context);
                    dataManager.setCurrentImsi(phoneState.subscriberIds[0], false);
                }
            }
        } else {
            newState = RoamingState.ROAMING_UNKNOWN;
        }

        boolean notify = false;
        if (this.owner.roamingState != newState) {
            this.owner.roamingState = newState;
            notify = true;
        }

        if (notify) {
            PhoneStateMonitor phoneState = this.owner;
            WebDataManager dataManager = WebDataManager.getInstance(phoneState.context);
            // The tracker is refreshed with the active network before any listener task is posted.
            dataManager.getStateTracker().update(phoneState.networkMonitor.getActiveNetwork());
            synchronized (phoneState.listeners) {
                for (RoamingListenerRecord listener : (List<RoamingListenerRecord>) phoneState.listeners) {
                    listener.handler.post(new RoamingNotifyTask(listener));
                }
            }

        }
    }
}
