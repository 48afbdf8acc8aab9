package com.umeng.fb;

import android.view.View;

import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves the edited text under the same "plain" key that DrarinoFeedbackManager.getContactInfo
 * reads. Missing user info or a missing contact map are created first.
 */
class b_2 implements View.OnClickListener {
    final ContactActivity a;

    b_2(ContactActivity activity) {
        this.a = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            UserInfo userinfo = a.e_3.getUserInfo();
            if (userinfo == null) {
                userinfo = new UserInfo();
            }
            Map<String, String> contact = userinfo.getContact();
            if (contact == null) {
                contact = new HashMap<String, String>();
            }
            contact.put(DrarinoFeedbackManager.KEY_UMENG_CONTACT_INFO_PLAIN_TEXT, a.d_3
                    .getEditableText().toString());
            userinfo.setContact(contact);
            a.e_3.setUserInfo(userinfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        a.a();
    }
}
