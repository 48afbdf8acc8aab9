package com.opera.max.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.trafficctr.miui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToggleImageButtonTest {

    private static int colorOf(ToggleImageButton button) {
        return ((GradientDrawable) button.getDrawable()).getColor().getDefaultColor();
    }

    @Test
    public void appRowTogglesBetweenItsOnAndOffArtAndTellsTheListener() {
        Context context = RuntimeEnvironment.getApplication();
        View row = LayoutInflater.from(context).inflate(R.layout.v2_blocked_apps_applications_view, null);
        ToggleImageButton mobile = (ToggleImageButton) row.findViewById(R.id.app_enabled);
        List<Boolean> told = new ArrayList<>();
        mobile.setOnSwitchListener((view, on) -> told.add(on));

        mobile.setOn(false);
        mobile.setOn(false);
        assertEquals(0xFF9E9E9E, colorOf(mobile));

        assertTrue(mobile.performClick());
        assertEquals(0xFF2E7D32, colorOf(mobile));
        assertEquals(List.of(false, true), told);

        assertEquals("本月移动数据 2 MB",
                context.getString(R.string.v2_app_control_list_item_data_usage, "2 MB"));
    }
}
