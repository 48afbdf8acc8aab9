/*
 * Runs the feedback flow under Robolectric in a fixed order. It resets the process-wide
 * DrarinoFeedbackManager and binds it to this test's application, then sends a padded message from
 * the conversation screen. It checks the newest list row and reads the stored replies back through
 * a new FeedbackAgent. Last, it saves contact text from the contact screen and reads it back from
 * the manager.
 */
package com.umeng.fb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.trafficctr.miui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Test
    public void messageIsSentAndKeptAndContactIsSaved() throws Exception {
        // The manager is process-wide: start from a fresh one bound to this test's application.
        java.lang.reflect.Field instance = DrarinoFeedbackManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // The first null is the ignored receiver of a static field. The second clears the
        // instance, so getInstance() builds a new manager.
        instance.set(null, null);
        // This runs before any activity is built, so the activities built below see the manager
        // bound to this test's application.
        DrarinoFeedbackManager.getInstance().init(RuntimeEnvironment.getApplication());
        DrarinoConversationActivity chat = Robolectric.buildActivity(DrarinoConversationActivity.class).setup().get();
        ((EditText) chat.findViewById(R.id.umeng_fb_reply_content)).setText("  slow on 3G  ");
        chat.findViewById(R.id.umeng_fb_send).performClick();

        ListView list = (ListView) chat.findViewById(R.id.umeng_fb_reply_list);
        // The newest reply is the last adapter position; with one row, the count is 1 and the
        // index is 0.
        int last = list.getAdapter().getCount() - 1;
        TextView row = (TextView) list.getAdapter().getView(last, null, list);
        // The text was set with spaces on both sides, so this expects the send path to trim it.
        assertEquals("slow on 3G", row.getText().toString());
        // Nothing runs between the click and this check, so the send must have finished inside
        // performClick.
        assertTrue(chat.repliesSending.isEmpty());
        // A fresh agent over the same storage reads the message back.
        java.util.List<com.umeng.fb.model.Reply> kept = new FeedbackAgent(DrarinoFeedbackManager.getInstance().mContext)
                .getDefaultConversation().getReplyList();
        assertEquals("slow on 3G", kept.get(kept.size() - 1).getContent());

        DrarinoContactActivity contact = Robolectric.buildActivity(DrarinoContactActivity.class).setup().get();
        ((EditText) contact.findViewById(R.id.umeng_fb_contact_info)).setText("qq 12345");
        // A RoboMenuItem with the save id calls the handler directly, so no options menu needs
        // inflating.
        contact.onOptionsItemSelected(new RoboMenuItem(R.id.drarino_feedback_contact_save));
        assertTrue(contact.isFinishing());
        assertEquals("qq 12345", DrarinoFeedbackManager.getInstance().getContactInfo());
    }
}
