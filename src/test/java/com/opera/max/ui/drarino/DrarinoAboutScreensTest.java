/*
 * Opens the about screen and checks its version text. It then checks that the EULA and feedback
 * entries start the matching activities, and that the EULA and FAQ screens open with their
 * expected text.
 */
package com.opera.max.ui.drarino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.trafficctr.miui.R;
import com.umeng.fb.DrarinoConversationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrarinoAboutScreensTest {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String clickAndFollow(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Reads the started intent from this screen's shadow, so only activities this screen
        // started count.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aboutShowsVersionAndOpensEulaAndFeedbackAndFaqShowsItsText() {
        Activity about = Robolectric.buildActivity(DrarinoAboutActivity.class).setup().get();
        assertEquals("3.7", text(about, R.id.drarino_about_current_version));
        assertEquals(DrarinoEULAActivity.class.getName(), clickAndFollow(about, R.id.drarino_eula_activity_entrance));
        assertEquals(DrarinoConversationActivity.class.getName(), clickAndFollow(about, R.id.drarino_feedback_entrance));

        Activity eula = Robolectric.buildActivity(DrarinoEULAActivity.class).setup().get();
        assertTrue(text(eula, R.id.eula).startsWith("用户协议"));
        Activity faq = Robolectric.buildActivity(DrarinoFAQActivity.class).setup().get();
        // The FAQ screen shows its text in a view with the eula id too.
        assertTrue(text(faq, R.id.eula).startsWith("常见问题"));
    }
}
