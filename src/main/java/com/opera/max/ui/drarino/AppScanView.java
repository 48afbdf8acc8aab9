/*
 * Draws an animated scan in which a strip of installed-app icons slides right across a band while
 * a circular lens, wobbling around the view's center, shows one icon enlarged under a magnifier
 * image. The first onDraw only sizes everything, loads the app list and starts a ValueAnimator.
 * onAnimationUpdate then sets the strip position, advances the wobble angle, reports progress and
 * invalidates, and later draws render the frame. The position, angle and current index are fields
 * shared between the animator callbacks and drawing.
 */
package com.opera.max.ui.drarino;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.opera.max.web.AppNode;
import com.opera.max.web.ApplicationManager;
import com.opera.max.web.IconsCache;
import com.opera.max.web.ItemCache;
import com.trafficctr.miui.R;

/**
 * Scrolls a strip of app icons under a magnifier lens whose content wobbles in a small circle. It
 * reports progress 0 to 100 to the listener and calls showResults when done. The listener must be set
 * before the first draw.
 */
public class AppScanView extends View implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

    /**
     * Icon lookups in drawFrame and onDraw go through this cache, whose source is set by
     * setIconsCache.
     */
    protected final ItemCache iconsCache = new ItemCache(32);
    private final Path clipPath = new Path();
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint();

    private AppNode[] apps;

    /**
     * iconSize and radius start in dp and are converted to pixels once on the first draw; spacing,
     * padding and offsetStep stay raw pixel counts.
     */
    private int iconSize = 70;
    private final int spacing = 20;
    /**
     * 1.5 * 70 / 2 is 52.5, truncated to 52 dp, so the lens diameter of 104 roughly matches the
     * 105 dp width of the enlarged icon.
     */
    private int radius = (int) (1.5f * iconSize / 2f);
    private final int padding = 10;
    /**
     * The wobble angle in degrees, kept between 0 and 340 by steps of 20 modulo 360.
     */
    private int angle = 0;
    private final int angleStep = 20;
    private final int offsetStep = 10;
    private final int sweepStep = 20;

    private int animationDuration;

    private boolean initialized = false;

    private int centerX;
    private int centerY;
    private int viewWidth;
    private int viewHeight;
    private int innerTop;
    private Rect scanRect;
    private Rect frameRect;
    private Bitmap scratchBitmap;
    private Canvas scratchCanvas;
    private Bitmap frameBitmap;
    private Canvas frameCanvas;
    private Bitmap magnifierBitmap;
    private Rect magnifierRect;
    private ValueAnimator animator;
    private AppScanListener listener;
    private long lastTickTime = 0;
    /**
     * The app whose icon is enlarged in the lens; drawFrame only ever moves it forward.
     */
    private int currentIndex;
    private int indexStep = 1;

    public AppScanView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AppScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppScanView(Context context) {
        super(context);
    }

    public void setAnimationDuration(int value) {
        animationDuration = value;
    }

    public void setListener(AppScanListener listener) {
        this.listener = listener;
    }

    /**
     * On entry scanRect.left holds the animated value, and each drawn app moves it one slot
     * (iconSize + spacing) left. The j-th drawn app therefore sits j + 1 slots left of the value,
     * and the strip slides right as the value grows. scanRect is left at the last slot, and
     * onAnimationUpdate sets it back.
     */
    private void drawFrame(Canvas canvas) {
        Rect scanRect = this.scanRect;
        // The strip bitmap is cleared on every frame so icons from the previous position do not
        // remain.
        frameBitmap.eraseColor(-1);
        for (int i = 0; i < apps.length; i += indexStep) {
            scanRect.left -= iconSize + spacing;
            scanRect.right = scanRect.left + iconSize;
            // Slots lying more than radius past the left or right edge are skipped; slots inside
            // that margin are still drawn.
            if (scanRect.left + radius <= 0 || scanRect.right >= viewWidth + radius) {
                continue;
            }
            // currentIndex grows only when a drawn index is more than indexStep past it. With
            // indexStep 1 and currentIndex 0, drawn indices 2, 3 and 4 set it first to 2 and then
            // to 4.
            if (i - currentIndex > indexStep) {
                currentIndex = i;
            }

            Drawable appIcon = iconsCache.get(getContext()).getIcon(apps[i].getUid());
            Bitmap image = toBitmap(appIcon);
            // Drawing into scanRect scales any icon size to an iconSize square.
            frameCanvas.drawBitmap(image, null, scanRect, paint);
        }
        canvas.drawBitmap(frameBitmap, null, frameRect, paint);
    }

    /**
     * A BitmapDrawable yields its own bitmap. Other drawables are rendered into one shared scratch
     * bitmap, so the returned bitmap is overwritten by the next call and must be drawn before
     * then.
     */
    private Bitmap toBitmap(Drawable icon) {
        Bitmap image;
        if (icon instanceof BitmapDrawable) {
            image = ((BitmapDrawable)icon).getBitmap();
        } else {
            if (scratchBitmap == null) {
                // The scratch bitmap takes the size of the first non-bitmap icon. RGB_565 keeps no
                // alpha, so transparent areas show the color the bitmap is erased to.
                scratchBitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(),
                        icon.getIntrinsicHeight(), Bitmap.Config.RGB_565);
                scratchCanvas = new Canvas(scratchBitmap);
            }
            scratchBitmap.eraseColor(-1);
            // The bounds use the scratch size, so icons of other sizes are stretched to fit it.
            icon.setBounds(0, 0, scratchCanvas.getWidth(), scratchCanvas.getHeight());
            icon.draw(scratchCanvas);
            image = scratchBitmap;
        }
        return image;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (initialized) {
            // Converts degrees to radians. The lens center sits offsetStep pixels from the view
            // center along that angle; for example, 90 degrees gives offset 0 and offsetY 10.
            double fraction = angle / 180.0 * Math.PI;
            int offset = (int) (offsetStep * Math.cos(fraction));
            int offsetY = (int) (offsetStep * Math.sin(fraction));
            // save and restore limit the lens translation and circular clip to the enlarged icon,
            // so the magnifier image drawn afterwards is not clipped.
            canvas.save();
            drawFrame(canvas);
            // Moves the origin to the lens box's top-left corner, so clipPath, built around
            // (radius, radius), becomes a circle centered on the wobbling point.
            canvas.translate(centerX - radius + offset, centerY - radius + offsetY);
            canvas.clipPath(clipPath);
            // With no apps, only the strip and the magnifier are drawn, so the empty array is
            // never indexed.
            if (apps.length > 0) {
                Drawable appIcon = iconsCache.get(getContext()).getIcon(apps[currentIndex].getUid());
                Bitmap image =  toBitmap(appIcon);
                // Scales the icon width to 1.5 times iconSize, about the lens diameter, to give
                // the enlarged view.
                float scaleFactor = 1.5f * iconSize / image.getWidth();
                matrix.setScale(scaleFactor, scaleFactor);
                canvas.drawBitmap(image, matrix, paint);
            }
            canvas.restore();
            // Backs off by padding so the magnifier image, (radius + padding) * 2 wide, frames the
            // lens with padding on each side.
            canvas.translate(centerX - radius - padding + offset, centerY - radius - padding + offsetY);
            canvas.drawBitmap(magnifierBitmap, null, magnifierRect, paint);
        } else {
            // The first draw sets up sizes, bitmaps and the animator and paints nothing; the
            // animator's invalidations drive all later draws.
            initialized = true;

            Resources resources = getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, iconSize, metrics);
            radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, metrics);

            viewWidth = getWidth();
            // The band height comes from the lens radius, not the laid-out height. At density 1,
            // radius 52 gives 208, and innerTop becomes (208 - 70) / 2 = 69, which centers the
            // strip.
            viewHeight = radius * 4;
            centerX = viewWidth / 2;
            centerY = viewHeight / 2;

            magnifierBitmap = BitmapFactory.decodeResource(resources, R.drawable.magnifier);
            float ratio = 1.0f * magnifierBitmap.getHeight() / magnifierBitmap.getWidth();
            // The width is (radius + padding) * 2, and the height applies the magnifier bitmap's
            // aspect ratio to radius.
            magnifierRect = new Rect(0, 0, (radius + padding)*2, (int) ((radius * ratio + padding) * 2));

            // A software layer is used because canvas.clipPath requires it on hardware-accelerated
            // canvases of older platform levels.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            innerTop = (viewHeight - iconSize) / 2;
            scanRect = new Rect(0, innerTop, iconSize, iconSize + innerTop);
            frameRect = new Rect(0, 0, viewWidth, viewHeight);
            // The circle is in lens-local coordinates and is moved into place by the translate on
            // each draw.
            clipPath.addCircle(radius, radius, radius, Path.Direction.CW);

            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);

            frameBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.RGB_565);
            frameCanvas = new Canvas(frameBitmap);
            frameCanvas.drawColor(0xffffffff);

            apps = (AppNode[]) ApplicationManager.getInstance(getContext()).getAppSet(3).toArray(new AppNode[0]);
            // This works out to floor(n / 60) + 1, so at most 60 apps are drawn and an empty list
            // still gives 1. For example, 150 apps give a step of 3, which draws 50.
            double step =  apps.length / 60.0 + 0.5;
            indexStep = (int) Math.round(step);

            int duration = animationDuration;
            if (animator != null) {
                animator.cancel();
            }
            scanRect = new Rect(0, innerTop, iconSize, iconSize + innerTop);
            // Runs until the last drawn icon has reached the right edge. For example, a width of
            // 720, 50 icons and 90-pixel slots give 720 + 4500 = 5220.
            animator = ValueAnimator.ofInt(0, viewWidth + (apps.length / indexStep * (iconSize + spacing)));
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(this);
            animator.addListener(this);
            // This comes from setAnimationDuration, and it stays 0 if that method was never called
            // before the first draw.
            animator.setDuration(duration);
            animator.start();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animator = null;
        listener.showResults();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        if (scanRect.left == value) {
            return;
        }
        // Advances the wobble 20 degrees at most once per 20 ms of play time, so a full circle
        // takes 18 steps, lasting more than 360 ms.
        if (animation.getCurrentPlayTime() - lastTickTime > 20) {
            lastTickTime = animation.getCurrentPlayTime();
            angle = (angle + angleStep) % 360;
        }
        // The fraction is truncated, so 100 is reported only at the animation's end.
        int progress = (int)(animation.getAnimatedFraction() * 100);
        listener.showProgress(progress);

        // Restores the strip position that drawFrame shifted while drawing.
        scanRect.left = value;
        scanRect.right = scanRect.left + iconSize;
        invalidate(0, 0, viewWidth, viewHeight);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The listeners are removed before cancel, so cancelling does not trigger onAnimationEnd
        // and showResults after detach.
        if (animator != null) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    public void setIconsCache(IconsCache iconCache) {
        iconsCache.setSource(iconCache);
    }
}
