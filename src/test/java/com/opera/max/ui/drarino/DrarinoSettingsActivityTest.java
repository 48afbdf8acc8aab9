/*
 * Checks three switches on the settings screen: each click flips its switch and writes the
 * matching setting. A later change made directly in the store must show in the switch without
 * reopening the screen.
 */
package com.opera.max.ui.drarino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.opera.max.AppSettings;
import com.opera.max.ui.v2.SettingKey;
import com.trafficctr.miui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrarinoSettingsActivityTest {

    /**
     * Clicks the switch and returns its checked state after the click.
     */
    private static boolean toggle(Activity screen, int id) {
        CompoundButton button = (CompoundButton) screen.findViewById(id);
        button.performClick();
        return button.isChecked();
    }

    @Test
    public void switchesStoreTheirValuesAndFollowTheStore() {
        Activity screen = Robolectric.buildActivity(DrarinoSettingsActivity.class).setup().get();

        // The notification and screen-lock switches turn off on click, so they open on; the
        // no-saving-app switch turns on, and its value lives in the ui.v2 AppSettings.
        assertFalse(toggle(screen, R.id.settings_show_notification_switch));
        assertFalse(AppSettings.getInstance().isNotificationShown());
        assertTrue(toggle(screen, R.id.settings_show_no_saving_app_switch));
        assertTrue(com.opera.max.ui.v2.AppSettings.getInstance().isEnabled(SettingKey.SHOW_NO_SAVING_APP));
        assertFalse(toggle(screen, R.id.settings_show_screenlock_usage_switch));
        assertFalse(AppSettings.getInstance().isScreenlockNotificationShown());

        // Setting the flag directly in the store must turn the switch back on; the compression
        // label shows the default level's text.
        AppSettings.getInstance().setFlag("show_notification", true);
        assertTrue(((CompoundButton) screen.findViewById(R.id.settings_show_notification_switch)).isChecked());
        assertEquals("默认（中）", ((TextView) screen.findViewById(R.id.drarino_compress_level)).getText().toString());
    }
}
