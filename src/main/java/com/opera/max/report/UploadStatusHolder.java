package com.opera.max.report;

import android.net.NetworkInfo;

import com.opera.max.web.NetworkChangeListener;

/**
 * Starts an upload that waited for a connection once one comes up.
 */
final class UploadStatusHolder implements NetworkChangeListener {
    @Override
    public final void onNetworkChanged(NetworkInfo now) {
        if (now != null && now.isConnected() && UsageUploader.pendingUpload) {
            UsageUploader.tryUpload();
        }
    }
}
