/*
 * A test that sends an entered verification code to a local StandInServer and checks the refused
 * state. The server listens on a free port, and useProxyPort routes the app's HTTP requests to it
 * through the proxy system properties. The finally block stops the server and points the proxy at
 * port 9, so later tests do not reach the stopped server's port.
 */
package com.opera.max.ui.drarino;

import static com.opera.max.report.UploadsTest.useProxyPort;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.trafficctr.miui.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VerificationTest {
    @Test
    public void enteredCodeIsSentAndRefused() throws Exception {
        // Port 0 lets the system choose a free port. The temporary directory is the server's file
        // root.
        StandInServer server = new StandInServer(0, Files.createTempDirectory("standin").toFile());
        useProxyPort(server.getPort());
        try {
            DrarinoVerificationActivity activity = Robolectric.buildActivity(DrarinoVerificationActivity.class).setup().get();
            ((EditText) activity.findViewById(R.id.verification_input)).setText("ABCD-1234");
            activity.findViewById(R.id.submit_button).performClick();
            TextView message = (TextView) activity.findViewById(R.id.status_message);
            String refused = activity.getString(R.string.drarino_verification_refused);
            // Polls up to 600 times, 100 ms apart (about one minute). It idles the main looper so
            // the reply, handled on the main thread, can update the message, and stops as soon as
            // the refused text appears.
            for (int i = 0; i < 600 && !refused.equals(message.getText().toString()); i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(refused, message.getText().toString());
            // After a refusal the submit button is usable again, the activity stays open, and no
            // "invitation" key is stored in the "maxverify_prefs" preferences.
            assertTrue(activity.findViewById(R.id.submit_button).isEnabled());
            assertFalse(activity.isFinishing());
            assertFalse(activity.getSharedPreferences("maxverify_prefs", Context.MODE_PRIVATE).contains("invitation"));
        } finally {
            server.stop();
            useProxyPort(9);
        }
    }
}
