/*
 * Checks the image-compression screen: picking a grid item updates the ratio label, and leaving
 * the screen stores the level as set by the user and passes it to the VPN through
 * VpnInteropBridge.
 */
package com.opera.max.ui.drarino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import com.opera.max.AppSettings;
import com.opera.max.interop.vpn.VpnCallback;
import com.opera.max.interop.vpn.VpnInteropBridge;
import com.trafficctr.miui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class DrarinoCompressLevelSettingActivityTest {

    @Test
    public void chosenLevelIsStoredAndHandedToTheVpnOnExit() {
        int[] handed = {0};
        // A dynamic proxy implements VpnCallback: setIntOption records its first argument and any
        // other call sets -1, so the final check also shows setIntOption was the last call.
        VpnInteropBridge.attach((VpnCallback) Proxy.newProxyInstance(VpnCallback.class.getClassLoader(),
                new Class<?>[] {VpnCallback.class}, (proxy, method, args) -> {
                    handed[0] = method.getName().equals("setIntOption") ? (Integer) args[0] : -1;
                    return null;
                }), null);
        ActivityController<DrarinoCompressLevelSettingActivity> screen =
                Robolectric.buildActivity(DrarinoCompressLevelSettingActivity.class).setup();
        GridView grid = (GridView) screen.get().findViewById(R.id.images);
        TextView ratio = (TextView) screen.get().findViewById(R.id.compress_ratio);
        assertEquals("60%", ratio.getText().toString());

        // Position 0 leaves 60%, the value shown on opening; position 3 shows 90%.
        grid.performItemClick(null, 0, 0);
        assertEquals("60%", ratio.getText().toString());
        grid.performItemClick(null, 3, 3);
        assertEquals("90%", ratio.getText().toString());
        // Pause, stop and destroy run the exit path; the bridge is detached afterwards.
        screen.pause().stop().destroy();
        VpnInteropBridge.attach(null, null);

        // The 90% choice must be stored as 1, marked as set by the user, and be the value handed
        // to the VPN.
        assertEquals(1, AppSettings.getInstance().getImageQualityValue());
        assertTrue(AppSettings.getInstance().isImageQualitySetByUser());
        assertEquals(1, handed[0]);
    }
}
