/*
 * Drives a pull-down effect on view a.a of ConversationActivity, but only while the adapter of a.i
 * holds at least two items. ACTION_DOWN stores the touch y in a.j, and ACTION_MOVE sets the top
 * padding of a.a from the distance moved since then. ACTION_UP either hides a.a with top padding
 * -a.b and selects row 1, or shows it with top padding a.c_3. Returning false lets the list still
 * handle every touch.
 */
package com.umeng.fb;

import android.view.MotionEvent;
import android.view.View;

class h implements View.OnTouchListener {
    final ConversationActivity a;

    h(ConversationActivity activity) {
        this.a = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (a.i.getAdapter().getCount() >= 2) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    a.j = (int) event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    if (a.i.getFirstVisiblePosition() == 0) {
                        // Hide when the bottom of a.a lies less than 20 px below a.b and its top
                        // has reached 0 or above.
                        if (a.a.getBottom() < a.b + 20
                                && a.a.getTop() <= 0) {
                            a.i.setSelection(1);
                            a.a.setVisibility(View.GONE);
                            a.a.setPadding(a.a.getPaddingLeft(),
                                    -a.b,
                                    a.a.getPaddingRight(),
                                    a.a.getPaddingBottom());

                        } else {
                            a.a.setVisibility(View.VISIBLE);
                            a.a.setPadding(
                                    a.a.getPaddingLeft(),
                                    a.c_3,
                                    a.a.getPaddingRight(),
                                    a.a.getPaddingBottom());
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    a(event);
                    break;
            }
        }
        return false;
    }

    // Moves the header with the finger, damped by a factor of 1.7.
    private void a(MotionEvent event) {
        int historySize = event.getHistorySize();
        // Only the batched historical samples are applied, not the event's current y.
        for (int i = 0; i < historySize; i++) {
            int moveMarginY = (int) event.getHistoricalY(i);
            if (a.i.getFirstVisiblePosition() == 0) {
                // With y 300, a.j 100 and a.b 60, (300-100-60)/1.7 gives padding 82, and no
                // movement gives -35.
                moveMarginY = (int) (((moveMarginY - a.j) - a.b) / 1.7);
                a.a.setVisibility(View.VISIBLE);
                a.a.setPadding(a.a.getPaddingLeft(),
                        moveMarginY,
                        a.a.getPaddingRight(),
                        a.a.getPaddingBottom());
            }
        }
    }
}
