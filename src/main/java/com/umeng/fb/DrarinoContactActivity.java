/*
 * Lets the user view and change a free-text contact string that is stored in the feedback agent's
 * user info. onCreate fills the field from DrarinoFeedbackManager and shows when the agent's user
 * info was last updated. It then either opens the keyboard for an empty field or puts the cursor
 * after existing text. Choosing the save menu item writes the text under the key "plain" and
 * closes the screen; leaving any other way keeps no edits.
 */
package com.umeng.fb;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.opera.max.ui.v2.BackNavActivity;
import com.opera.max.util.SoftInputUtils;
import com.trafficctr.miui.R;
import com.umeng.fb.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DrarinoContactActivity extends BackNavActivity {

    /**
     * Set in onCreate from the shared DrarinoFeedbackManager instance, and used again by save.
     */
    private FeedbackAgent agent;

    private EditText contactInfoEdit;
    private TextView lastUpdateAtText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.umeng_fb_activity_contact);
        agent = DrarinoFeedbackManager.getInstance().getAgent();

        contactInfoEdit = (EditText) findViewById(R.id.umeng_fb_contact_info);
        lastUpdateAtText = (TextView) findViewById(R.id.umeng_fb_contact_update_at);
        try {
            String contactContactInfo = DrarinoFeedbackManager.getInstance().getContactInfo();
            contactInfoEdit.setText(contactContactInfo);
            long infoLastUpdateAt = agent.getUserInfoLastUpdateAt();

            // A timestamp of zero or less is treated as no known update, so the label is hidden. A
            // positive value is read by Date as epoch milliseconds.
            if(infoLastUpdateAt > 0){
                Date date = new Date(infoLastUpdateAt);
                String updateAt = getResources().getString(
                        R.string.umeng_fb_contact_update_at);
                // Appends the date, in the device locale's default date-time format, to the prefix
                // string.
                lastUpdateAtText.setText(updateAt + 
                        SimpleDateFormat.getDateTimeInstance().format(date));
                lastUpdateAtText.setVisibility(View.VISIBLE);
            }else{
                lastUpdateAtText.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(contactContactInfo)) {
                // An empty contact field gets focus and a forced keyboard, so the user can type at
                // once.
                contactInfoEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }else{
                // Places the cursor after the last character; for "abc" the selection is 3.
                this.contactInfoEdit.setSelection(contactContactInfo.length());
            }         
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard that onCreate may have forced open, so it does not stay up after this
        // screen leaves the foreground.
        SoftInputUtils.hideKeyboard(this.contactInfoEdit);
        return;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the save item is handled here. A null item or any other id falls through to the
        // superclass.
        boolean ret = false;
        if(null != item){
            final int id = item.getItemId();
            if(id == R.id.drarino_feedback_contact_save){
                save();
                // finish runs even if save failed, because save catches its own exceptions.
                finish();                
                ret = true;
            }
        }
        if(!ret){
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.drarino_contact_menu, menu);
        return true;
    }

    /**
     * Reuses the agent's existing UserInfo and contact map when present, so only the "plain" entry
     * is replaced and other keys survive. A null info or map is replaced with a new empty one, and
     * any exception is printed with the write skipped.
     */
    private void save() {
        try {
            UserInfo info = this.agent.getUserInfo();
            if (info == null) {
                info = new UserInfo();
            }

            Map<String, String> contact = info.getContact();
            if (contact == null) {
                contact = new HashMap<String, String>();
            }
            contact.put("plain", this.contactInfoEdit.getEditableText().toString());
            info.setContact(contact);
            this.agent.setUserInfo(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
