/*
 * Host side of VpnPrepareController: it launches the permission intent and hears the result both
 * before and after the controller's own side effects.
 */
package com.opera.max.ui.drarino;

import android.content.Intent;

public interface VpnPrepareListener {
    void onStartPrepare(Intent prepareIntent);

    void onPrepareResult(VpnPrepareResult result);

    void onPrepareFinished(VpnPrepareResult result);
}
