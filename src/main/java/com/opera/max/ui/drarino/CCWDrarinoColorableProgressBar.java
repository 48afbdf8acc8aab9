/*
 * Draws a percent progress bar, either as a filled rectangle or as a ring, with the fill color
 * blended between a start and an end color by the color provider. readAttributes runs from every
 * constructor and sets the colors, the shape and both paints. setProgress jumps straight to a
 * value and notifies the listener. animateProgress first resets to zero, then runs a 1000 ms
 * ValueAnimator from 0 to the target, driven by a ProgressColorUpdateListener that is given this
 * view. Each frame is drawn into an off-screen bitmap made in onLayout and then copied to the
 * screen; resetPending forces one frame at zero and also keeps the listener from firing for that
 * reset.
 */
package com.opera.max.ui.drarino;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.trafficctr.miui.R;

public class CCWDrarinoColorableProgressBar extends View implements Animator.AnimatorListener {
    /**
     * Drawing bounds, recomputed in each onLayout; in ring mode they are inset so the stroke, half
     * of which lies outside the path, stays inside the view.
     */
    private final RectF progressRect;
    private final Paint progressPaint;
    final Paint backgroundPaint;

    /**
     * backgroundColor defines the color of the bottom layer (unfilled areas)
     * startColor The color to be assumed at zero progress
     * endColor The color to be assumed at full progress
     * currentColor The color used for the top layer (filled areas).
     * It could range from startColor to endColor, depending on progress.
     */
    private int backgroundColor;
    private int currentColor;
    private int startColor;
    private int endColor;
    private int ringWidth;
    // Progress values in percent, between 0 and 100
    int progress;
    int currentProgress = 0;
    private int shapeType;

    /**
     * Set by animateProgress just before its internal setProgress(0), so that call skips the
     * listener; the next onDraw draws zero and clears it.
     */
    private boolean resetPending;

    /**
     * animator is used internally to handle progress bar changes smoothly with animation
     * animationListener is notified when the progress is set
     */
    private ValueAnimator animator;
    ProgressListener animationListener;
    private int drawableBackgroundColor;

    /**
     * Shared by every instance and restored whenever setColorProvider receives null, so
     * colorProvider is never null.
     */
    private static ColorInterpolator2 defaultColorProvider = new ColorBlender2();
    private ColorInterpolator2 colorProvider = defaultColorProvider;
    /**
     * Null until onLayout sees a non-zero size; onDraw draws nothing while it is null.
     */
    private Bitmap buffer;
    private Canvas bufferCanvas;


    public CCWDrarinoColorableProgressBar(Context context) {
        super(context);
        progressRect = new RectF();
        progressPaint = new Paint();
        backgroundPaint = new Paint();
        readAttributes(context, null, 0);
    }

    public CCWDrarinoColorableProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressRect = new RectF();
        progressPaint = new Paint();
        backgroundPaint = new Paint();
        readAttributes(context, attrs, 0);
    }

    public CCWDrarinoColorableProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        progressRect = new RectF();
        progressPaint = new Paint();
        backgroundPaint = new Paint();
        readAttributes(context, attrs, defStyle);
    }

    public void setColorProvider(ColorInterpolator2 provider) {
        if (provider == null) {
            colorProvider = defaultColorProvider;
        } else {
            colorProvider = provider;
        }
    }

    /**
     * Cancels any running animation (onAnimationCancel then clears animator), sets target and
     * current progress together and recolors; for example, 50 gives
     * colorProvider.interpolate(startColor, endColor, 50).
     */
    public void setProgress(int progress) {
        cancelAnimation();
        this.progress = progress;
        currentProgress = progress;
        currentColor = colorForProgress(currentProgress);

        // In ring mode the new color goes to backgroundPaint, which draws the full ring.
        if (shapeType == ProgressShape.RING.ordinal()) {
            backgroundPaint.setColor(currentColor);
        } else {
            progressPaint.setColor(currentColor);
        }

        invalidate();

        // Target and current are equal here, so the listener receives the same value twice; it is
        // skipped while an animateProgress reset is pending.
        if (!resetPending) {
            if (animationListener != null) {
                animationListener.onProgressChanged(currentProgress, this.progress);
            }
        }
    }

    /**
     * Animates from zero even when current progress is already zero; for example, at 40 calling
     * animateProgress(80) resets to 0 without notifying and then animates 0 to 80.
     */
    public final void animateProgress(int progress){
        cancelAnimation();
        if (currentProgress>0){
            resetPending = true;
            setProgress(0);
        }
        // Must follow the setProgress(0) above, which also sets progress to 0, so the target
        // survives.
        this.progress = progress;
        animator = ValueAnimator.ofInt(0, this.progress);
        animator.setDuration(1000);
        // Registering this view means onAnimationEnd and onAnimationCancel null the animator
        // field, so a later cancelAnimation has nothing to cancel.
        animator.addListener(this);
        animator.addUpdateListener(new ProgressColorUpdateListener(this));
        animator.start();
    }

    private void cancelAnimation(){
        if (animator != null) {
            animator.cancel();
        }
    }

    public int getProgress() {
        return progress;
    }

    public int getCurrentProgress() { return currentProgress; }

    public int getCurrentColor() {
        return currentColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * The result depends only on i and the two end colors through the provider, not on the stored
     * progress; the assert is checked only when assertions are enabled.
     */
    public final int colorForProgress(int i) {
        assert i>=0 && i<=100;

        int s =  startColor;
        int e = endColor;
        int p = progress;
        return interpolateColor(s, e, i );
    }

    public void setAnimationListener(ProgressListener listener){
        this.animationListener = listener;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animator = null;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        animator = null;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * Erases the buffer to the background drawable's color before each frame so that no earlier
     * frame shows through, then copies the buffer to the canvas at the origin.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (buffer == null) {
            return;
        }
        buffer.eraseColor(drawableBackgroundColor);
        if (resetPending) {
            drawProgress(bufferCanvas, 0);
            resetPending = false;
        } else {
            drawProgress(bufferCanvas, currentProgress);
        }
        canvas.drawBitmap(buffer, 0, 0, null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // A bitmap is made only for a non-zero size, because Bitmap.createBitmap rejects zero
        // width or height; it is remade whenever the layout changes.
        if ((buffer == null || changed) && right - left != 0 && bottom - top != 0) {
            buffer = Bitmap.createBitmap(
                    Math.abs(right - left),
                    Math.abs(bottom - top),
                    Bitmap.Config.ARGB_8888);
            bufferCanvas = new Canvas(buffer);
        }

        if (shapeType == ProgressShape.RING.ordinal()) {
            // Integer division: a ringWidth of 9 gives 4 + 1 = 5 pixels of inset on each side.
            float edgeGap = ringWidth/2 + 1;
            progressRect.left = edgeGap;
            progressRect.top = edgeGap;
            progressRect.right = right - left - edgeGap;
            progressRect.bottom = bottom - top - edgeGap;
        } else {
            progressRect.left = 0;
            progressRect.top = 0;
            progressRect.right = right - left;
            progressRect.bottom = bottom - top;
        }
    }

    /**
     * Without attrs the resource colors and the rectangle shape are used; with attrs each value
     * falls back to the same resource color, and ringWidth is read only for the ring shape,
     * otherwise staying 0.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        if (attrs == null) {
            backgroundColor = context.getResources().getColor(R.color.drarino_query_progress_bg_color);
            startColor = context.getResources().getColor(R.color.drarino_query_progress_start_color);
            endColor = context.getResources().getColor(R.color.drarino_query_progress_end_color);
            shapeType = ProgressShape.RECTANGLE.ordinal();
        } else {
            TypedArray a = context.obtainStyledAttributes(
                    attrs, R.styleable.drarino_colorable_progressbar, defStyle, 0);
            backgroundColor = a.getColor(5, context.getResources().getColor(R.color.drarino_query_progress_bg_color));
            startColor = a.getColor(2, context.getResources().getColor(R.color.drarino_query_progress_start_color));
            endColor = a.getColor(3, context.getResources().getColor(R.color.drarino_query_progress_end_color));
            shapeType = a.getInteger(0, ProgressShape.RECTANGLE.ordinal());
            if (shapeType == ProgressShape.RING.ordinal()) {
                ringWidth = a.getDimensionPixelOffset(1, 0);
            }
            a.recycle();
        }

        currentColor = startColor;

        if (shapeType == ProgressShape.RECTANGLE.ordinal()) {
            progressPaint.setStyle(Paint.Style.FILL);
            progressPaint.setColor(currentColor);
            backgroundPaint.setStyle(Paint.Style.FILL);
            backgroundPaint.setColor(backgroundColor);
        } else if (shapeType == ProgressShape.RING.ordinal()) {
            progressPaint.setStyle(Paint.Style.STROKE);
            progressPaint.setAntiAlias(true);
            progressPaint.setColor(backgroundColor);
            progressPaint.setStrokeWidth(ringWidth);
            backgroundPaint.setStyle(Paint.Style.STROKE);
            backgroundPaint.setAntiAlias(true);
            backgroundPaint.setColor(currentColor);
            backgroundPaint.setStrokeWidth(ringWidth);
        }

        // The color is captured only here, so only a ColorDrawable background set before this
        // point affects the erase color; any other background gives transparent.
        Drawable background = getBackground();
        drawableBackgroundColor = (background instanceof ColorDrawable
                ? ((ColorDrawable) background).getColor()
                : Color.TRANSPARENT);
    }

    /**
     * Rectangle example: width 200 at 25 gives barLength 50, so 0..50 is filled with progressPaint
     * and 50..200 with backgroundPaint.
     */
    private void drawProgress(Canvas canvas, int progress){
        float percentProgress = progress / 100.0f;
        if (shapeType == ProgressShape.RECTANGLE.ordinal()) {
            // Determine the width of the bar at the current progress
            float barLength = (progressRect.right - progressRect.left) * percentProgress;

            canvas.drawRect(new RectF(
                    progressRect.left,
                    progressRect.top,
                    progressRect.left + barLength,
                    progressRect.bottom),
                    progressPaint);
            // Always draw the remaining part with the background paint
            canvas.drawRect(new RectF(
                    progressRect.left + barLength,
                    progressRect.top,
                    progressRect.right,
                    progressRect.bottom),
                    backgroundPaint);
        } else if (shapeType == ProgressShape.RING.ordinal()) {

            // Draw the full ring first, then the arc on top of it
            canvas.drawOval(progressRect, backgroundPaint);

            // Negative sweep runs the arc counter-clockwise
            float arcLength = -360 * percentProgress;
            // Begin the arc at 12 o'clock
            canvas.drawArc(progressRect, 270, arcLength, false, progressPaint);
        }
    }

    /**
     * Every color computation passes through the current provider here, so replacing the provider
     * changes later colors only.
     */
    int interpolateColor(int v1, int v2, int i) {
        return colorProvider.interpolate(v1, v2, i);
    }

}
