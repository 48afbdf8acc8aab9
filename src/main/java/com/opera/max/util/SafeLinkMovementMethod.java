/*
 * Handles link taps in a TextView like LinkMovementMethod, but when no activity can open a link it
 * shows a short toast instead of letting the exception escape. Other exceptions are swallowed as
 * well.
 */
package com.opera.max.util;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.opera.max.BoostApplication;
import com.trafficctr.miui.R;

// Link movement method that shows a toast instead of failing when a link can't be opened
public final class SafeLinkMovementMethod extends LinkMovementMethod {
    private static SafeLinkMovementMethod instance;

    /**
     * Returns one shared instance, created on first use.
     */
    public static SafeLinkMovementMethod getInstance() {
        if (instance == null) {
            instance = new SafeLinkMovementMethod();
        }
        return instance;
    }

    @SuppressLint("ShowToast")
    @Override
    public final boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Starts true so that whenever the superclass call throws, the touch is still reported as
        // handled.
        boolean res = true;
        try {
            res = super.onTouchEvent(widget, buffer, event);
        } catch (ActivityNotFoundException e) {
            Context context = BoostApplication.getAppContext();
            // The message and toast use the application context rather than the widget's.
            String msgText = context.getResources().getString(R.string.can_not_open_link);
            Toast toast = Toast.makeText(context, msgText, Toast.LENGTH_SHORT);
            ToastHelper.showToast(toast);
        } catch (Exception ex) {
            StringBuilder builder = new StringBuilder();
            builder.append("onTouchEvent exception:");
            builder.append(ex);
        }
        return res;
    }
}
