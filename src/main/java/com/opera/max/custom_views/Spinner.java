/*
 * Draws a drawable spinning around the view's centre, animating by re-invalidating itself about
 * every 50 ms. The drawable's resource id comes from attributes, but the drawable is loaded only
 * when a ShownNotifier sees the view shown. That check runs at construction, on attach and
 * whenever visibility becomes VISIBLE. Layout sizes the drawable's bounds around the origin, and
 * drawing moves the origin to the view's centre before rotating.
 */
package com.opera.max.custom_views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.trafficctr.miui.R;

public class Spinner extends View implements OnShownListener {

    private Drawable drawable;
    private ColorStateList tintList;
    private int drawableResId;
    private ShownNotifier helper;
    private long lastInvalidateTime;

    public Spinner(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public Spinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public Spinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (drawable == null) {
            return;
        }

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Bounds are centred on 0,0 because onDraw translates to the view centre and rotates
        // there; a 100x60 view gives bounds -50,-30 to 50,30.
        drawable.setBounds(-width / 2, -height / 2, width / 2, height / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (drawable == null) {
            return;
        }

        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();

        // The angle advances one degree per 3 ms, a full turn every 1080 ms; at uptime 3000 ms, t
        // is 1000 and the angle is 280 degrees.
        long t = SystemClock.uptimeMillis() / 3;
        t = t % 360;

        canvas.save();
        canvas.translate(width / 2.0F, height / 2.0F);
        canvas.rotate(t);
        drawable.draw(canvas);
        canvas.restore();

        // Schedules the next frame only when at least 50 ms have passed since the last one was
        // scheduled, so repeated draws within that span add no further posted invalidations.
        if (SystemClock.uptimeMillis() - lastInvalidateTime >= 50) {
            lastInvalidateTime = SystemClock.uptimeMillis();
            postInvalidateDelayed(50);
        }
    }

    public void setDrawable(final Drawable drawable) {
        this.drawable = drawable;
        applyTint();
        invalidate();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Spinner);
        int indexCount = ta.getIndexCount();
        for (int i = 0; i < indexCount; ++i) {
            final int attr = ta.getIndex(i);
            switch (attr) {
            case 0:
                drawableResId = ta.getResourceId(attr, 0);
                break;
            default:
                break;
            }
        }
        ta.recycle();
        helper = new ShownNotifier();
        helper.view = this;
        helper.callback = this;
        helper.notifyIfShown();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // helper is null if this callback arrives before readAttributes has assigned it.
        if (helper != null && visibility == View.VISIBLE) {
            helper.notifyIfShown();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        helper.notifyIfShown();
    }

    @Override
    public final void loadDrawable() {
        // Without a spinner drawable attribute nothing is loaded and onDraw keeps returning early.
        if (drawableResId == 0) {
            return;
        }
        setDrawable(getResources().getDrawable(drawableResId));
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        applyTint();
    }

    private void applyTint() {
        if (drawable == null || tintList == null) {
            return;
        }

        // Falls back to opaque white, which under MULTIPLY leaves the drawable's colours
        // unchanged.
        final int color = tintList.getColorForState(getDrawableState(), 0xffffffff);
        drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }
}
