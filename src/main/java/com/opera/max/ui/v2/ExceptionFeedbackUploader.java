/*
 * Uploads an error report as JSON over HTTP, one upload at a time, with delayed retries. upload
 * sets the static uploading flag and calls sendReport. sendReport builds the JSON, posts it with
 * an async client and hands the reply to UploadResponseHandler; local failures go to
 * scheduleRetry, which posts a RetryUploadTask on the main-thread handler after a delay that grows
 * with retryCount. Once three attempts are used, sendReport clears the flag, posts a failed
 * FeedbackResultTask and resets the counter; UploadResponseHandler does the same with a success
 * result.
 */
package com.opera.max.ui.v2;

import android.os.Handler;
import android.os.Looper;

import com.opera.max.BoostApplication;
import com.opera.max.report.SystemMonitor;
import com.opera.max.util.DeviceUtils;
import com.opera.max.util.EventBusHelper;
import com.opera.max.util.HttpClientFactory;
import com.opera.max.util.ThreadUtils;

import java.nio.charset.UnsupportedCharsetException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public final class ExceptionFeedbackUploader {

    private static final int MAX_RETRY_COUNT = 3;
    /**
     * 300 000 ms (five minutes) per attempt made so far.
     */
    private static final int RETRY_DELAY_UNIT = 300 * 1000;
    private static ExceptionFeedbackUploader instance;

    /**
     * Static and package-visible so UploadResponseHandler can clear it when an upload succeeds.
     */
    static boolean uploading = false;
    int retryCount = 0;
    private Handler handler = new Handler(Looper.getMainLooper());

    public static boolean isUploading() {
        return uploading;
    }

    public static ExceptionFeedbackUploader getInstance() {
        if (instance == null)
            instance = new ExceptionFeedbackUploader();
        return instance;
    }

    /**
     * A call made while an upload is in progress is dropped, not queued.
     */
    public final void upload(ErrorReport report) {
        ThreadUtils.assertMainThread();
        if (!uploading) {
            uploading = true;
            sendReport(report);
        }
    }

    void sendReport(ErrorReport report) {
        // Checked before incrementing. With MAX_RETRY_COUNT 3, attempts 1 to 3 are sent, and the
        // fourth entry reports failure instead of sending.
        if (retryCount >= MAX_RETRY_COUNT) {
            uploading = false;
            EventBusHelper.post(new FeedbackResultTask(this, false));
            retryCount = 0;
        } else {
            // The count includes this attempt, so retries wait 5, 10 and 15 minutes after attempts
            // 1, 2 and 3.
            ++retryCount;

            JSONObject json = buildReport(report);
            // A report that cannot be built still uses up an attempt.
            if (json == null)
                scheduleRetry(report);
            else {
                StringEntity entity = null;
                try {
                    entity = new StringEntity(json.toString(), "UTF-8");
                } catch (UnsupportedCharsetException e) {
                    scheduleRetry(report);
                    return;
                }

                com.loopj.android.http.AsyncHttpClient client = HttpClientFactory.createClient();
                client.removeAllHeaders();
                client.post(BoostApplication.getAppContext(),
                        "http://feedback.example/traffic/collect",
                        entity,
                        "application/json",
                        new UploadResponseHandler(this, report));
            }
        }
    }

    /**
     * Any JSONException discards the whole object. The error flags are added only when true, so an
     * absent key means false.
     */
    private static JSONObject buildReport(ErrorReport report) {
        JSONObject object = new JSONObject();
        try {
            object.put("name", "Exception Feedback");
            object.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
            object.put("device", DeviceUtils.buildReportJson("1.0"));
            if (report.cpuError)
                object.put("cpuErr", true);
            if (report.memoryError)
                object.put("memErr", true);
            if (report.networkError)
                object.put("netErr", true);
            object.put("data", SystemMonitor.getInstance().toJson());
        } catch (JSONException e) {
            object = null;
        }
        return object;
    }

    /**
     * True only when the body parses as a JSON object whose status is the integer 0; a null body,
     * invalid JSON or a missing status all give false.
     */
    static boolean isSuccessResponse(byte[] responseBody) {
        boolean ret = false;
        if (responseBody != null) {
            try {
                JSONObject json = new JSONObject(new String(responseBody));
                ret = (json.getInt("status") == 0);
            } catch (Exception e) {
            }
        }
        return ret;
    }

    final void scheduleRetry(ErrorReport report) {
        // Uses retryCount as it stands after the attempt just made.
        handler.postDelayed(new RetryUploadTask(this, report), RETRY_DELAY_UNIT * retryCount);
    }

}
