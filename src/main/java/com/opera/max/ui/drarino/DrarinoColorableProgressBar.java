/*
 * Draws a percent progress bar as a filled rectangle or a ring; setProgress blends the fill color
 * between a start and an end color through the color provider and then redraws. The shape, colors
 * and paints are set by readAttributes from each constructor. onLayout creates an off-screen
 * bitmap sized to the view and computes the drawing bounds; onDraw paints into that bitmap and
 * copies it to the screen. There is no animation entry point here: the animator callbacks only
 * clear the animator field.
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

public class DrarinoColorableProgressBar extends View implements Animator.AnimatorListener {
    /**
     * Bounds recomputed in onLayout; in ring mode they are inset by half the stroke plus one pixel
     * so the stroke stays inside the view.
     */
    private final RectF progressRect;
    private final Paint progressPaint;
    private final Paint backgroundPaint;

    /**
     *  backgroundColor defines the color of the bottom layer (unfilled areas)
     *  startColor The color to be assumed at zero progress
     *  endColor The color to be assumed at full progress
     *  currentColor The color used for the top layer (filled areas).
     *  It could range from startColor to endColor, depending on progress.
     */
    private int backgroundColor;
    private int currentColor;
    private int startColor;
    private int endColor;
    private int ringWidth;
    // Progress values in percent, between 0 and 100
    private int progress;
    private int currentProgress = 0;
    private int shapeType;

    private boolean resetPending;

    /**
     * animator is used internally to handle progress bar changes smoothly with animation
     * animationListener is a simple listener interface
     */
    private ValueAnimator animator;
    private DrarinoUsageMarker animationListener;
    private int drawableBackgroundColor;

    /**
     * Shared by every instance and used again whenever null is passed to setColorProvider.
     */
    private static ColorInterpolator defaultColorProvider = new ColorBlender();
    private ColorInterpolator colorProvider = defaultColorProvider;
    /**
     * Created in onLayout; onDraw uses it without a null check, so it relies on layout having run
     * before the first draw.
     */
    private Bitmap buffer;
    private Canvas bufferCanvas;

    public DrarinoColorableProgressBar(Context context) {
        super(context);
        progressRect = new RectF();
        progressPaint = new Paint();
        backgroundPaint = new Paint();
        readAttributes(context, null, 0);
    }

    public DrarinoColorableProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressRect = new RectF();
        progressPaint = new Paint();
        backgroundPaint = new Paint();
        readAttributes(context, attrs, 0);
    }

    public DrarinoColorableProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        progressRect = new RectF();
        progressPaint = new Paint();
        backgroundPaint = new Paint();
        readAttributes(context, attrs, defStyle);
    }

    public void setColorProvider(ColorInterpolator provider) {
        if (provider == null) {
            colorProvider = defaultColorProvider;
        } else {
            colorProvider = provider;
        }
    }

    /**
     * Cancels any running animator, whose onAnimationCancel clears the field, then sets both
     * values and recolors; for example, 30 gives blend(startColor, endColor, 30) applied to
     * progressPaint.
     */
    public void setProgress(int progress) {
        if (animator != null) {
            animator.cancel();
        }

        this.progress = progress;
        currentProgress = progress;
        // The 0..100 range is checked only when assertions are enabled; otherwise out-of-range
        // values reach the blender and drawProgress unchanged.
        assert currentProgress>=0 && currentProgress<=100;
        currentColor = colorProvider.blend(startColor, endColor, currentProgress);
        progressPaint.setColor(currentColor);

        invalidate();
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

    public void setAnimationListener(DrarinoUsageMarker listener){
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
     * The buffer is erased to the background drawable's color each frame, so earlier progress does
     * not remain visible.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        buffer.eraseColor(drawableBackgroundColor);
        // When resetPending is set, exactly one frame is drawn at zero and the flag is cleared.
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

        // The bitmap is remade on each changed layout, so its size follows the view.
        if (buffer == null || changed) {
            buffer = Bitmap.createBitmap(
                    Math.abs(right - left),
                    Math.abs(bottom - top),
                    Bitmap.Config.ARGB_8888);
            bufferCanvas = new Canvas(buffer);
        }

        if (shapeType == DrarinoProgressShape.RING.ordinal()) {
            // Integer division: a ringWidth of 10 gives an inset of 5 + 1 = 6 pixels on each side.
            float inset = ringWidth/2 + 1;
            progressRect.left = inset;
            progressRect.top = inset;
            progressRect.right = right - left - inset;
            progressRect.bottom = bottom - top - inset;
        } else {
            progressRect.left = 0;
            progressRect.top = 0;
            progressRect.right = right - left;
            progressRect.bottom = bottom - top;
        }
    }

    /**
     * Without attrs the resource colors and the rectangle shape apply; with attrs each color falls
     * back to the same resource, and ringWidth is read only for rings, otherwise staying 0.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        if (attrs == null) {
            backgroundColor = context.getResources().getColor(R.color.drarino_query_progress_bg_color);
            startColor = context.getResources().getColor(R.color.drarino_query_progress_start_color);
            endColor = context.getResources().getColor(R.color.drarino_query_progress_end_color);
            shapeType = DrarinoProgressShape.RECTANGLE.ordinal();
        } else {
            TypedArray a = context.obtainStyledAttributes(
                    attrs, R.styleable.drarino_colorable_progressbar, defStyle, 0);
            backgroundColor = a.getColor(4, context.getResources().getColor(R.color.drarino_query_progress_bg_color));
            startColor = a.getColor(2, context.getResources().getColor(R.color.drarino_query_progress_start_color));
            endColor = a.getColor(3, context.getResources().getColor(R.color.drarino_query_progress_end_color));
            shapeType = a.getInteger(0, DrarinoProgressShape.RECTANGLE.ordinal());
            if (shapeType == DrarinoProgressShape.RING.ordinal()) {
                ringWidth = a.getDimensionPixelOffset(1, 0);
            }
            a.recycle();
        }

        currentColor = startColor;

        if (shapeType == DrarinoProgressShape.RECTANGLE.ordinal()) {
            progressPaint.setStyle(Paint.Style.FILL);
            progressPaint.setColor(currentColor);
            backgroundPaint.setStyle(Paint.Style.FILL);
            backgroundPaint.setColor(backgroundColor);
        } else if (shapeType == DrarinoProgressShape.RING.ordinal()) {
            progressPaint.setStyle(Paint.Style.STROKE);
            progressPaint.setAntiAlias(true);
            progressPaint.setColor(currentColor);
            progressPaint.setStrokeWidth(ringWidth);
            backgroundPaint.setStyle(Paint.Style.STROKE);
            backgroundPaint.setAntiAlias(true);
            backgroundPaint.setColor(backgroundColor);
            backgroundPaint.setStrokeWidth(ringWidth);
        }

        // Captured once at construction; only a ColorDrawable background yields a color, and any
        // other background gives transparent.
        Drawable background = getBackground();
        drawableBackgroundColor = (background instanceof ColorDrawable
                ? ((ColorDrawable) background).getColor()
                : Color.TRANSPARENT);
    }

    /**
     * Rectangle example: width 300 at 40 gives barLength 120, filled with progressPaint, and the
     * remaining 120..300 with backgroundPaint.
     */
    private void drawProgress(Canvas canvas, int percentProgress) {
        float fpProgress = percentProgress / 100.0f;
        if (shapeType == DrarinoProgressShape.RECTANGLE.ordinal()) {
            // Determine the width of the bar at the current progress
            float barLength = (progressRect.right - progressRect.left) * fpProgress;

            canvas.drawRect(new RectF(
                    progressRect.left,
                    progressRect.top,
                    progressRect.left + barLength,
                    progressRect.bottom),
                    progressPaint);
            // Always draw the remaining part with the background color
            canvas.drawRect(new RectF(
                    progressRect.left + barLength,
                    progressRect.top,
                    progressRect.right,
                    progressRect.bottom),
                    backgroundPaint);
        } else if (shapeType == DrarinoProgressShape.RING.ordinal()) {

            // Draw the full ring first, then the arc on top of it
            canvas.drawOval(progressRect, backgroundPaint);

            // A positive sweep runs the arc clockwise from the top over the full background ring;
            // 50 percent gives 180 degrees.
            float arcLength = 360 * fpProgress;
            // Begin the arc at 12 o'clock
            canvas.drawArc(progressRect, 270, arcLength, false, progressPaint);
        }
    }

}
