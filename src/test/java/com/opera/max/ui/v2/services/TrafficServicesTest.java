/*
 * Serves one traffic package as JSON from a temporary directory through a local server, opens the
 * packages page, and checks its row and the SMS sent when the package is bought. The HTTP proxy
 * system properties point at the server's port, so the page's requests go there. The server is
 * stopped in the finally block even when an assert fails.
 */
package com.opera.max.ui.v2.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.trafficctr.miui.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TrafficServicesTest {
    @Test
    public void packagesPageListsWhatTheSourceServesAndBuyingSendsItsSms() throws Exception {
        File root = Files.createTempDirectory("standin").toFile();
        File served = new File(root, "files/203.0.113.10/traffic_services/packages.txt");
        served.getParentFile().mkdirs();
        Files.write(served.toPath(), ("{\"list\":[{\"title\":\"2GB流量包\",\"desc\":\"当月有效\",\"type\":\"月包\",\"price\":20,"
                + "\"showAtHome\":true,\"action\":{\"sms\":{\"number\":\"10010\",\"message\":\"KT2G\"}}}]}").getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the server choose a free port, which is read back through getPort.
        StandInServer server = new StandInServer(0, root);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        try {
            Activity a = Robolectric.buildActivity(Activity.class).setup().get();
            a.getFragmentManager().beginTransaction().add(android.R.id.content, new TrafficPackagesFragment()).commit();
            ListView list = null;
            View row = null;
            // The page loads in the background, so this polls up to 200 times at 50 ms each, about
            // 10 seconds, until the list holds exactly one row titled as in the JSON. If that
            // never happens, row stays null or wrong and the asserts below fail.
            for (int i = 0; i < 200 && (row == null || !"2GB流量包".equals(((TextView) row.findViewById(R.id.title)).getText().toString())); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                list = (ListView) a.findViewById(R.id.list);
                row = list.getAdapter().getCount() == 1 ? list.getAdapter().getView(0, null, list) : null;
            }
            // The JSON price of 20 is shown with a suffix character appended.
            assertEquals("20元", ((TextView) row.findViewById(R.id.price)).getText().toString());

            row.findViewById(R.id.action).performClick();
            ShadowLooper.idleMainLooper();
            // Buying asks first; confirming in that dialog sends the SMS, whose number and text
            // come from the package's action.
            a.getFragmentManager().findFragmentByTag("DrarinoConfirmDialogFragment").getView()
                    .findViewById(R.id.drarino_dialog_button_confirm).performClick();
            ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
            assertEquals("10010", sms.getDestinationAddress());
            assertEquals("KT2G", sms.getText());
        } finally {
            server.stop();
        }
    }
}
