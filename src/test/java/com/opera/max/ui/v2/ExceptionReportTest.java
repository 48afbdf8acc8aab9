/*
 * Checks that the exception report form uploads its answers, schedules a retry after a failed try,
 * and posts once a server appears. useProxyPort points Java's HTTP proxy properties at a port, and
 * mainQueue dumps the main looper so the test can see the scheduled retry. The test first aims at
 * a port where nothing listens and waits for a RetryUploadTask due in four to five minutes. It
 * then starts a StandInServer, advances the looper five minutes, and reads the single JSON body
 * the server saved.
 */
package com.opera.max.ui.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.RadioButton;

import com.trafficctr.miui.R;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ExceptionReportTest {
    /**
     * System properties are global to the JVM, so the proxy stays set for later code until it is
     * changed again.
     */
    static void useProxyPort(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** The main looper's queued messages, as Looper.dump prints them. */
    static String mainQueue() {
        StringBuilder dump = new StringBuilder();
        // Looper.dump prints each queued message on its own line, with its due time relative to
        // now. mainQueue gathers those lines into one string.
        Looper.getMainLooper().dump(line -> dump.append(line).append('\n'), "");
        return dump.toString();
    }

    @Test
    public void reportIsUploadedAndRetriedWhileServerIsDown() throws Exception {
        int closedPort;
        // Opening and closing a server socket on port 0 yields a port that is free and then
        // closed, so the first upload's connection is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        useProxyPort(closedPort);
        ExceptionReportActivity activity = Robolectric.buildActivity(ExceptionReportActivity.class).setup().get();
        ((RadioButton) activity.findViewById(R.id.cpuOverLoadedYes)).setChecked(true);
        ((RadioButton) activity.findViewById(R.id.highMemoryUsedYes)).setChecked(true);
        ((RadioButton) activity.findViewById(R.id.slowNetSpeedYes)).setChecked(true);
        activity.findViewById(R.id.uploadException).performClick();

        // The first try fails; the retry is due five minutes later.
        ExceptionFeedbackUploader uploader = ExceptionFeedbackUploader.getInstance();
        // (?s) lets .* span lines. The pattern finds a line due at +4m or +5m that names
        // RetryUploadTask. Polls up to 600 times, 100 ms apart.
        for (int i = 0; i < 600 && !mainQueue().matches("(?s).*when=\\+[45]m[^\n]*RetryUploadTask.*"); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(mainQueue().contains("RetryUploadTask"));
        // One failed try has been counted.
        assertEquals(1, uploader.retryCount);
        File root = Files.createTempDirectory("standin").toFile();
        StandInServer server = new StandInServer(0, root);
        try {
            useProxyPort(server.getPort());
            // Advancing the main looper's clock five minutes makes the scheduled retry run, now
            // that the proxy points at the live server.
            ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
            // The test expects the posted body to be saved as a file under this path of the server
            // root.
            File dir = new File(root, "posted/feedback.example/traffic/collect");
            // Waits up to about a minute while the upload is still in flight.
            for (int i = 0; i < 600 && ExceptionFeedbackUploader.isUploading(); i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            File[] posted = dir.listFiles();
            // Exactly one body was posted.
            assertEquals(1, posted.length);
            JSONObject report = new JSONObject(new String(Files.readAllBytes(posted[0].toPath()), "UTF-8"));
            // The three "Yes" radio answers show up as cpuErr, memErr and netErr set to true.
            assertTrue(report.getBoolean("cpuErr") && report.getBoolean("memErr") && report.getBoolean("netErr"));
            assertEquals("1.0", report.getJSONObject("device").getString("data_version"));
            assertTrue(report.getJSONObject("data").has("cpu"));
            // The retry count is back to 0 after the successful upload.
            assertEquals(0, uploader.retryCount);
        } finally {
            server.stop();
            useProxyPort(9);
        }
    }
}
