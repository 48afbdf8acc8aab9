/*
 * Performs one upload pass for LogUploader on its main-looper handler. It collapses queued
 * duplicate runs and defers if a request is already in flight. Otherwise it gathers pending
 * entries as a JSON array and posts them as UTF-8 JSON. It then arms a delayed UploadTimeoutTask
 * that cancels the request if no answer arrives.
 */
package com.opera.max.util;

import android.os.Message;

import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;

final class LogUploadRunnable implements Runnable {
    final LogUploader owner;

    LogUploadRunnable( LogUploader uploader ) {
        this.owner = uploader;
    }

    @Override
    public final void run() {
        // Drops any other queued copies of this runnable, so a burst of scheduleUpload(0) calls
        // leads to one pass.
        this.owner.handler.removeCallbacks( this.owner.uploadTask );
        if ( this.owner.uploading ) {
            // onSuccess checks this flag and starts another pass once the current request
            // succeeds.
            this.owner.pendingUpload = true;
            return;
        }
        this.owner.pendingUpload = false;
        JSONArray pendingJSONArray = this.owner.readPendingLogs();
        // With no entries, no request is made and the uploading flag stays false.
        if ( pendingJSONArray.length() == 0 ) {
            return;
        }
        StringEntity logEntity;
        try {
            logEntity = new StringEntity( pendingJSONArray.toString(), HTTP.UTF_8 );
        } catch ( UnsupportedCharsetException e ) {
            e.printStackTrace();
            return;
        }
        // When the gate refuses, nothing is sent and no retry is scheduled here. The entries stay
        // in the send file for a later pass.
        if ( this.owner.logSampler.tryAcquire("LogUploader.uploadLog", 5) ) {
            // Set before posting, so any pass that starts during the request only marks
            // pendingUpload.
            this.owner.uploading = true;
            com.loopj.android.http.RequestHandle request = HttpClientFactory.getAsyncClient().post( this.owner.context, "http://logs.example/traffic/collect", logEntity, "application/json", new UploadResponseHandler( this.owner ) );
            // The timeout fires after 300000 ms, which is 5 minutes. what = 1 lets onFinish() remove it
            // when the request ends.
            Message msg = Message.obtain( this.owner.handler, new UploadTimeoutTask( this.owner, request ) );
            msg.what = 1;
            this.owner.handler.sendMessageDelayed( msg, 300000 );
        }
    }
}
