/*
 * Sends an invite code to a check service as a URL-encoded form POST and routes the answer back to
 * a listener. checkCode builds and starts an HttpTask whose InviteCodeCallback posts the parsed
 * result through the main-looper handler held here. The listener and handler are shared by every
 * check made through one checker.
 */
package com.opera.max;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.opera.max.util.DeviceUtils;
import com.opera.max.util.HttpMethod;
import com.opera.max.util.HttpTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class InviteCodeChecker {

    final InviteCodeListener listener;

    final Handler handler = new Handler(Looper.getMainLooper());

    public InviteCodeChecker(InviteCodeListener listener) {
        this.listener = listener;
    }

    public final void checkCode(Context context, String code) {
        HttpTask httpTask = new HttpTask(context, "https://invitecode.example//check");
        httpTask.setMethod(HttpMethod.POST);

        httpTask.addHeader("Content-Type", "application/x-www-form-urlencoded");
        httpTask.addHeader("Accept", "application/json");
        String encodedCode;
        try {
            // Only the code is URL-encoded. A null code stays null, and the concatenation below
            // sends it as the four letters null; if UTF-8 encoding fails, the raw code is sent.
            encodedCode = code == null ? null : URLEncoder.encode(code, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedCode = code;
        }
        httpTask.setBody(
                "uid=" + DeviceUtils.getUserId(context) + "&branding=" + DeviceUtils.getAppKey() + "&code=" + encodedCode);
        // Each request gets a new callback with its own done flag, so checks running at the same
        // time each deliver their own result.
        httpTask.setListener(new InviteCodeCallback(this, (byte) 0));

        httpTask.start();
    }
}
