/*
 * Checks that each switch on BoostDebugActivity changes the setting its supplier reads, and that
 * the memory monitor switch starts and stops MemoryMonitorService. flip is the shared step. It
 * compares the switch with the setting, toggles twice, and expects the setting to flip and then
 * come back. That leaves each setting as it was for the next switch.
 */
package com.opera.max.ui.v2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;

import com.opera.max.interop.vpn.InteropManager;
import com.opera.max.interop.vpn.NativeRoutingMode;
import com.opera.max.interop.vpn.VpnInteropBridge;
import com.opera.max.util.MemoryMonitorService;
import com.opera.max.vpn.BoostConfig;
import com.opera.max.vpn.OnlineConfigManager;
import com.trafficctr.miui.R;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebugScreenTest {

    /**
     * The supplier is read anew at each check, so it reflects the setting's current value rather
     * than a copy.
     */
    private static void flip(BoostDebugActivity screen, int id, BooleanSupplier setting) {
        CompoundButton button = (CompoundButton) screen.findViewById(id);
        boolean before = setting.getAsBoolean();
        // The switch must start out showing the stored value, which catches a switch that ignores
        // the setting when the screen is built.
        assertEquals(before, button.isChecked());
        button.toggle();
        // Idling after each toggle runs any work the listener posts on the main looper before the
        // setting is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(!before, setting.getAsBoolean());
        button.toggle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, setting.getAsBoolean());
    }

    @Test
    public void switchesChangeTheSettingsTheyName() {
        BoostDebugActivity screen = Robolectric.buildActivity(BoostDebugActivity.class).setup().get();
        BoostConfig config = BoostConfig.getInstance();
        AppSettings settings = AppSettings.getInstance(screen);

        // Each supplier reads the value its switch must change; in several pairs the switch's id
        // and the setting's name differ.
        flip(screen, R.id.pcap_record_toggle, () -> config.tunnelStarted);
        flip(screen, R.id.spdy_mode_toggle, () -> config.proxyEnabled);
        flip(screen, R.id.direct_mode_toggle, () -> VpnInteropBridge.isVpnDirectMode(screen));
        flip(screen, R.id.include_wifi_traffic_toggle, () -> settings.isEnabled(SettingKey.SHOW_WIFI_TRAFFIC));
        flip(screen, R.id.toggle_online_configuration, OnlineConfigManager::isEnabled);
        flip(screen, R.id.direct_on_free_network_toggle,
                () -> InteropManager.getInstance(screen).isEnabled(NativeRoutingMode.DIRECT_ON_FREE_NETWORK));

        CompoundButton monitor = (CompoundButton) screen.findViewById(R.id.debug_memory_monitor_tbtn);
        // Checking the switch must start a service, which the shadow records instead of running.
        monitor.setChecked(true);
        Intent started = shadowOf(screen).getNextStartedService();
        assertEquals(MemoryMonitorService.class.getName(), started.getComponent().getClassName());
        monitor.setChecked(false);
        // Unchecking stops a service with the same component as the one started.
        assertEquals(started.getComponent(), shadowOf(screen).getNextStoppedService().getComponent());
    }
}
