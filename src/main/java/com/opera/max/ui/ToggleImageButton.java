/*
 * An ImageView that switches between two styled drawables according to an on/off state. setOn is
 * the single path for changes: clicks go through it, and it swaps the drawable and notifies the
 * OnSwitchListener only when the state differs or has never been set. Neither styled drawable is
 * shown until the first setOn call or click.
 */
package com.opera.max.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.trafficctr.miui.R;

public class ToggleImageButton extends ImageView implements View.OnClickListener {

    private boolean on;
    /**
     * Makes the first setOn always apply a drawable and notify, even when the value equals the
     * default false.
     */
    private boolean initialized;
    private Drawable onDrawable;
    private Drawable offDrawable;

    private OnSwitchListener switchListener;

    public ToggleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ToggleImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ToggleImageButton,
                defStyle, 0);

        // Index 0 holds the drawable for the "on" state, index 1 the one for "off".
        onDrawable = a.getDrawable(0);
        offDrawable = a.getDrawable(1);

        a.recycle();

        // Only views that are clickable at inflation get the click toggle; changing clickability
        // later neither adds nor removes it.
        if (isClickable()) {
            setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        setOn(!on);
    }

    public void setOn(boolean on) {
        if (!initialized || this.on != on) {
            this.on = on;
            setImageDrawable(on ? onDrawable : offDrawable);
            if (switchListener != null) {
                switchListener.onSwitch(this, on);
            }
            initialized = true;
        }
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        switchListener = listener;
    }
}
