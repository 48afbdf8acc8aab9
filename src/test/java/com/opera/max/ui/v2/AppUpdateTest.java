/*
 * Checks the menu's update command twice on one MainActivity. With the default network, the answer
 * dialog says there is no newer version. With the active network cleared, it shows the failure
 * string. main.upgrading is true right after the click and false once the first answer dialog is
 * up. Each answer is read from the fragment tagged "dialog" after idling the main looper.
 */
package com.opera.max.ui.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.opera.max.ui.drarino.DrarinoConfirmDialogFragment;
import com.opera.max.util.EventBusHelper;
import com.trafficctr.miui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @Test
    public void upgradeReportsNoUpdateOnlineAndAFailureOffline() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The pager's first draw, which Robolectric does not do, sets up the update check.
        EventBusHelper.post(new PagerDrawnEvent());
        shadowOf(Looper.getMainLooper()).idle();
        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(main).clickMenuItem(R.id.drarino_menu_item_upgrade));
        assertTrue(main.upgrading);
        // Idling lets the check finish and the answer dialog fragment be added before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();

        DrarinoConfirmDialogFragment answer =
                (DrarinoConfirmDialogFragment) main.getFragmentManager().findFragmentByTag("dialog");
        TextView content = (TextView) answer.getDialog().findViewById(R.id.drarino_dialog_content);
        // The expected text is a literal string, not a resource lookup, so it must match the shown
        // text exactly.
        assertEquals("当前已是最新版本", content.getText().toString());
        assertFalse(main.upgrading);

        // With no network the check fails, and the app says so.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertTrue(shadowOf(main).clickMenuItem(R.id.drarino_menu_item_upgrade));
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is looked up again under the same tag, because the earlier reference
        // belongs to the first check.
        answer = (DrarinoConfirmDialogFragment) main.getFragmentManager().findFragmentByTag("dialog");
        content = (TextView) answer.getDialog().findViewById(R.id.drarino_dialog_content);
        assertEquals(main.getString(R.string.drarino_upgrade_fail), content.getText().toString());
    }
}
