/*
 * Checks the traffic and saving SDK services from a client's side. Each service is found by its
 * intent action within the app's package, created and bound, and its binder is wrapped in the
 * nested Proxy class. Traffic recorded through WebDataManager must come back from the traffic
 * service. The saving service must report its modes, keep blocked apps and tell a registered
 * listener when the mode changes.
 */
package com.opera.max.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.opera.max.sdk.saving.ModeChangeListener;
import com.opera.max.sdk.saving.SavingApi;
import com.opera.max.sdk.traffic.TrafficBinder;
import com.opera.max.sdk.traffic.TrafficEntry;
import com.opera.max.ui.v2.AppSettings;
import com.opera.max.ui.v2.SettingKey;
import com.opera.max.util.TimeRange;
import com.opera.max.web.RoamingState;
import com.opera.max.web.WebDataManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Another app binds both SDK services by their actions and calls them through Parcels. */
@RunWith(RobolectricTestRunner.class)
public class SdkServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void trafficAndSavingAcrossTheBinder() throws Exception {
        TrafficBinder.Proxy traffic = new TrafficBinder.Proxy(bind("com.trafficctr.miui.TRAFFIC_SERVICE"));
        // 1013: the media server, an app the app always keeps.
        NetworkInfo cell = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        // 2000 and 200 bytes on a connected mobile network, not roaming; the query below expects
        // their sum, 2200, in one entry.
        WebDataManager.getInstance(app).recordNetworkTraffic(1013, cell,
                RoamingState.ROAMING_NO, 2000, 200);

        long today = TimeRange.startOfToday();
        // The range runs from the start of today to the start of tomorrow, and 86400000 ms is one
        // day, so one entry is expected for the uid.
        TrafficEntry[] entries = traffic.queryEntries("", 1013, today, TimeRange.addDays(today, 1), 86400000L, true);
        assertEquals(1, entries.length);
        assertEquals(1013, entries[0].uid);
        assertEquals(2200, entries[0].totalBytes);

        SavingApi.Proxy saving = new SavingApi.Proxy(bind("com.trafficctr.miui.SAVING_SERVICE"));
        final List<Integer> modes = new ArrayList<Integer>();
        // A Stub is a local binder; passing it through the proxy lets the service call back into
        // the test.
        saving.addListener(new ModeChangeListener.Stub() {
            @Override
            public void onModeChanged(int mode) {
                modes.add(mode);
            }
        });
        // Mode 1 before start; after start, the target mode reads 2 at once.
        assertEquals(1, saving.getCurrentMode());
        saving.start();
        assertEquals(2, saving.getTargetMode());
        saving.addBlockedApp("com.example.a");
        assertTrue(saving.isBlockedApp("com.example.a"));
        assertArrayEquals(new String[] {"com.example.a"}, saving.getBlockedApps());
        // The geo-IP check coming on makes the service tell its clients the mode again.
        AppSettings.getInstance(app).setEnabled(SettingKey.PERIODIC_GEOIP_CHECK_ENABLED, true);
        // The newest callback must carry the mode the service now reports.
        assertEquals(saving.getCurrentMode(), (int) modes.get(modes.size() - 1));
    }

    /** The host's part: resolves the action to the exported service, creates it and binds it. */
    private IBinder bind(String action) throws Exception {
        // setPackage keeps resolution inside this app, so no other package's service with the same
        // action can be picked.
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        ServiceInfo info = app.getPackageManager().resolveService(intent, 0).serviceInfo;
        // Only an exported service can be bound by another app.
        assertTrue(info.exported);
        Class<? extends Service> type = Class.forName(info.name).asSubclass(Service.class);
        // onBind returns the binder a client would receive; it is handed back without a service
        // connection.
        return Robolectric.buildService(type, intent).create().get().onBind(intent);
    }
}
