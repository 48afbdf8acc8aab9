/*
 * LinearLayout that turns attach, detach, visibility and window-visibility changes into a SHOW,
 * HIDE or REMOVE state. It calls the onShown or onRemoved hook, for subclasses to override, on
 * entering SHOW or REMOVE. Every such callback re-evaluates the state through updateState, and
 * transitionTo ignores a repeat of the current state.
 */
package com.opera.max.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.opera.max.ui.v2.LifecycleEvent;

public class VisibilityLayout extends LinearLayout {

    private LifecycleEvent state = LifecycleEvent.HIDE;
    private boolean destroyWhenDetached = true;

    public VisibilityLayout(Context context) {
        super(context);
    }

    public VisibilityLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VisibilityLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * With false, detaching only re-evaluates the state, so onRemoved is not called.
     */
    public void setDestroyWhenDetach(boolean destroy) {
        destroyWhenDetached = destroy;
    }

    protected void onShown() {}

    protected void onRemoved() {}

    private void updateState() {
        // SHOW requires the view and its ancestors to be visible and its window to be visible too.
        if (isShown() && getWindowVisibility() == VISIBLE) {
            transitionTo(LifecycleEvent.SHOW);
        } else {
            transitionTo(LifecycleEvent.HIDE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        updateState();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateState();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        updateState();
        if (destroyWhenDetached) {
            transitionTo(LifecycleEvent.REMOVE);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        updateState();
    }

    private void transitionTo(LifecycleEvent newState) {
        if (newState == state) {
            return;
        }

        final LifecycleEvent oldState = state;
        switch (newState) {
        case SHOW:
            state = newState;
            onShown();
            break;
        case HIDE:
            // HIDE is entered only from SHOW; once REMOVE is reached the state stays REMOVE until
            // a SHOW arrives, which calls onShown again.
            if (oldState == LifecycleEvent.SHOW) {
                state = newState;
            }
            break;
        case REMOVE: {
            LifecycleEvent shown = LifecycleEvent.SHOW;
            state = newState;
            onRemoved();
            break;
        }
        default:
            // Any LifecycleEvent other than SHOW, HIDE and REMOVE is rejected.
            throw new IllegalArgumentException();

        }
    }

}
