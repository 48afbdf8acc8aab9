/*
 * Uploads one exception report at a time as JSON and retries with a growing delay. send claims the
 * static sending flag on the main thread and calls doSend, which builds the payload and passes it
 * to the shared HTTP client along with an ExceptionReportResponseHandler. Failed steps call
 * scheduleRetry, which posts an ExceptionReportRetryTask on the main looper after a delay. The
 * handler's success path or doSend's attempt limit clears the flag, posts a ReportDoneEvent and
 * resets retryCount.
 */
package com.opera.max.ui.v2;

import android.os.Handler;
import android.os.Looper;

import com.opera.max.BoostApplication;
import com.opera.max.data.UsageReport;
import com.opera.max.util.HttpClientHolder;
import com.opera.max.util.SimInfoReader;
import com.opera.max.util.TaskRunner;
import com.opera.max.util.ThreadChecks;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public final class ExceptionReporter {
    /**
     * Static so isSending can report progress without an instance; send sets it, and it is cleared
     * on success or once the attempt limit is hit.
     */
    static boolean sending = false;
    /**
     * Attempts made for the current report; it goes back to 0 after a success or after giving up.
     */
    int retryCount = 0;
    private Handler handler = new Handler(Looper.getMainLooper());
    private static ExceptionReporter instance;
    
    public static boolean isSending() {
    	return sending;
    }

    public static ExceptionReporter getInstance() {

        if (instance == null) {
            instance = new ExceptionReporter();
        }

        return instance;
    }

    /**
     * While another report is being sent, this report is dropped rather than queued.
     */
    public void send(final ExceptionReport report) {
    	ThreadChecks.assertMainThread();
    	
        if (!sending) {
            sending = true;
            doSend(report);
        }
    }

    // Gives up after three attempts and posts a failed ReportDoneEvent
    void doSend(final ExceptionReport report) {
        if (retryCount >= 3) {
            sending = false;
            TaskRunner.post(new ReportDoneEvent(this, false));
            retryCount = 0;
            return;
        }

        // Incremented before the payload is built, so the first retry delay uses retryCount 1, and
        // a failed build still counts as an attempt.
        retryCount++;
        JSONObject params = buildPayload(report);

        if (params == null) {
            scheduleRetry(report);
            return;
        }

        final StringEntity entity;

        try {
            entity = new StringEntity(params.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            scheduleRetry(report);
            return;
        }

        com.a.a.a.a_2 client = HttpClientHolder.getClient();
        client.b();
        client.a(
            BoostApplication.getAppContext(),
            "http://reports.example/traffic/collect",
            entity,
            "application/json",
            new ExceptionReportResponseHandler(this, report)
        );

    }

    /**
     * Always sets name, timestamp, device and data; each error flag is added only when it is true,
     * so a report with no errors has no error keys.
     */
    private static JSONObject buildPayload(final ExceptionReport report) {
        JSONObject result = new JSONObject();
        try {
            result.put("name", "Exception Feedback");

            // Formatted in the default time zone; the English locale keeps the text the same
            // whatever the device language.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            String timestamp = sdf.format(new Date());
            result.put("timestamp", timestamp);

            result.put("device", SimInfoReader.getDeviceInfo("1.0"));

            if(report.cpuError){
                result.put("cpuErr", true);
            }

            if(report.memError){
                result.put("memErr", true);
            }
            if(report.netError){
                result.put("netErr", true);
            }            
            result.put("data", UsageReport.getInstance().getData());
        } catch (JSONException e) {
            result = null;
        }

        return result;
    }

    /**
     * Bytes are decoded with the platform default charset; a null body, invalid JSON or a missing
     * status all give false.
     */
    static boolean isSuccess(byte[] result) {
        boolean success = false;

        if (result != null) try {
            if (new JSONObject(new String(result)).getInt("status") == 0) {
                success = true;
            }

        } catch (Exception e) {

        }

        return success;
    }

    void scheduleRetry(ExceptionReport report) {
        // Delay grows linearly with retryCount: the wait after the second attempt is twice the
        // wait after the first.
        handler.postDelayed(new ExceptionReportRetryTask(this, report), 0x493e0 * retryCount);
    }
}
