/*
 * Scales its drawable to fill the view's height and centres it horizontally, and maps points given
 * as fractions of the image into view coordinates. setFrame recomputes scale and offsets each time
 * the view's bounds are set, and containsPoint uses those values to hit-test a region of the
 * image.
 */
package com.opera.max.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FitHeightImageView extends ImageView {
    /** 图片高度 */
    private int imageHeight;
    /** 图片宽度 */
    private int imageWidth;
    /** 缩放比例 */
    private float scale = 1.0f;
    /** 偏移量 */
    private float offsetX = 0.0f;
    /**
     * offsetX and offsetY keep the centring offsets from setFrame so containsPoint can map image
     * fractions into view space.
     */
    private float offsetY = 0.0f;

    public FitHeightImageView(Context context) {
        super(context);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public FitHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public FitHeightImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    /**
     * Converts the ratio box into view pixels and tests the truncated touch point against it.
     * Example: image 200x100 in a 400x200 view gives scale 2 and offsetX 0.5, so a left ratio of
     * 0.5 maps to 200.
     */
    public final boolean containsPoint(float x, float y, LayoutRatios layoutRatios) {
        return new Rect(toViewX(layoutRatios.left),
                toViewY(layoutRatios.top),
                toViewX(layoutRatios.right),
                toViewY(layoutRatios.bottom)).contains((int) x, (int) y);
    }

    private int toViewX(double ratio) {
        return (int) ((ratio * imageWidth) * scale + offsetX);
    }

    private int toViewY(double ratio) {
        return (int) ((ratio * imageHeight) * scale + offsetY);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Only the height sets the scale, so wide images overflow the sides and narrow ones leave
        // gaps. Example: view 300x100 and image 200x50 give scale 2, offsetX (300 - 400) * 0.5 +
        // 0.5 = -49.5 (translated by -49) and offsetY 0.5 (translated by 0).
        int width = r - l;
        int height = b - t;
        if (null != this.getDrawable()) {
            this.imageHeight = this.getDrawable().getIntrinsicHeight();
            this.imageWidth = this.getDrawable().getIntrinsicWidth();
            this.scale = (float) height / this.imageHeight;
            // The added 0.5 rounds the offset when it is cast to int for the matrix.
            this.offsetX = (width - this.scale * this.imageWidth) * 0.5f + 0.5f;
            this.offsetY = (height - this.scale * this.imageHeight) * 0.5f + 0.5f;
            // The current image matrix is changed in place and then set back so the view applies
            // it.
            Matrix matrix = this.getImageMatrix();
            matrix.setScale(this.scale, this.scale, 0, 0);
            matrix.postTranslate((int)this.offsetX, (int)this.offsetY);
            this.setImageMatrix(matrix);
        }
        return super.setFrame(l, t, r, b);
    }
}
