/*
 * Runs the system's VPN permission step and reports one result per attempt. prepare asks VpnHelper
 * for a permission intent. With none it accepts at once; otherwise the listener launches the
 * intent and the host passes the activity result to handleResult. Both paths end in finishPrepare,
 * which uses the prepared flag to report at most once. saveState and restoreState carry that flag
 * across recreation.
 */
package com.opera.max.ui.drarino;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.opera.max.util.Analytics;
import com.opera.max.web.VpnHelper;
import com.opera.max.web.VpnStateManager;

public class VpnPrepareController {

    private final Context context;
    private final VpnPrepareListener listener;

    private String toastTag;
    protected boolean prepared;
    protected long startTime;

    public VpnPrepareController(Context context, VpnPrepareListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public final void setToastTag(String toastId) {
        toastTag = toastId;
    }

    public final void handleResult(int requestCode, int resultCode) {
        if (requestCode == 0 && (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED)) {
            if (resultCode == Activity.RESULT_CANCELED) {
                // A cancel that arrives less than 200 ms after launch counts as ERROR instead of
                // REFUSE. For a launch at uptime 10000, a cancel at 10150 gives ERROR and one at
                // 10500 gives REFUSE.
                if (SystemClock.uptimeMillis() - startTime < 200) {
                    finishPrepare(VpnPrepareResult.ERROR);
                } else {
                    finishPrepare(VpnPrepareResult.REFUSE);
                }
            } else {
                finishPrepare(VpnPrepareResult.ACCEPT);
            }
        }

        // Runs for any request code, not only the permission request.
        Analytics.getInstance().endEvent("vpn_toast");
    }

    public final void prepare() {
        // A second call while an attempt is pending fails the assertion if assertions are enabled,
        // and is otherwise ignored.
        if (prepared) {
            assert false;
            return;
        }
        prepared = true;
        Intent prepareIntent = VpnHelper.getPrepareIntent(context);
        if (prepareIntent != null) {
            try {
                listener.onStartPrepare(prepareIntent);

                if (toastTag != null) {
                    Analytics.getInstance().startEvent(toastTag, "vpn_toast");
                }
            } catch (Exception e) {
                assert false;
                finishPrepare(VpnPrepareResult.ERROR);
                return;
            }
            startTime = SystemClock.uptimeMillis();
        } else {
            finishPrepare(VpnPrepareResult.ACCEPT);
        }
    }

    private void finishPrepare(VpnPrepareResult result) {
        assert prepared;
        // The flag is cleared before the callbacks run, so a duplicate result for the same attempt
        // returns here, and a listener may call prepare again.
        if (prepared) {
            prepared = false;
        } else {
            return;
        }

        listener.onPrepareResult(result);
        if (result == VpnPrepareResult.ACCEPT) {
            VpnHelper.setPrepared(context);
        }

        // On ERROR, the VPN controller from VpnStateManager is stopped before the listener hears
        // onPrepareFinished.
        if (result == VpnPrepareResult.ERROR) {
            VpnStateManager vsm = VpnStateManager.getInstance(context);
            vsm.getController().stop();
        }

        listener.onPrepareFinished(result);
    }

    public final void saveState(Bundle outBundle) {
        outBundle.putBoolean("preparing", prepared);
    }

    public final void restoreState(Bundle savedBundle) {
        prepared = savedBundle.getBoolean("preparing");
    }

}
