/*
 * Checks that the first app on the add screen can be made directed from its row and then removed
 * from the directed-apps screen, with DirectedAppsSettings following each step.
 */
package com.opera.max.ui.drarino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.opera.max.web.DirectedAppsSettings;
import com.trafficctr.miui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DirectedAppsActivityTest {

    private static View firstRow(Class<? extends Activity> screen) {
        ListView list = (ListView) Robolectric.buildActivity(screen).setup().get().findViewById(R.id.list);
        // MeasureSpec 0 is unspecified; the layout at 480 by 800 makes the list create its rows,
        // so getChildAt(0) returns the first one.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.getChildAt(0);
    }

    @Test
    public void appIsAddedFromTheListAndRemovedFromTheDirectedList() {
        View row = firstRow(AddDirectedAppsActivity.class);
        // The row's tag holds its package name, which is used to check the setting and the other
        // screen.
        String pkg = ((AppListActivity$ListItemHolder) row.getTag()).packageName;
        TextView toggle = (TextView) row.findViewById(R.id.toggleDirect);
        assertEquals("添加", toggle.getText().toString());
        toggle.performClick();
        // Idles the main looper so any work the click posted has run before the setting and the
        // label are checked.
        ShadowLooper.idleMainLooper();
        assertTrue(DirectedAppsSettings.getInstance().isDirected(pkg));
        assertEquals("取消", toggle.getText().toString());

        // A fresh directed-apps screen must show the added app in its first row; removing it is
        // checked without idling.
        row = firstRow(DirectedAppsActivity.class);
        assertEquals(pkg, ((AppListActivity$ListItemHolder) row.getTag()).packageName);
        row.findViewById(R.id.removeDirectedApp).performClick();
        assertFalse(DirectedAppsSettings.getInstance().isDirected(pkg));
    }
}
