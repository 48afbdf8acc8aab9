/*
 * Draws one circle per pager page and tracks the selected page by registering itself as the
 * pager's page-change listener. setViewPager stores the pager, reads its current item and asks for
 * a new layout and draw; onPageSelected then updates the current index and redraws. Measuring and
 * drawing both take the dot count from the pager's adapter, so with no pager or no adapter the
 * width is padding only and nothing is drawn.
 */
package com.opera.max.ui.v2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.trafficctr.miui.R;

/**
 * A row of dots, one per page of a ViewPager: the current page's dot is filled, the others are
 * rings. A colour provider, if set, gives the current dot its colour per page.
 */
public class CirclePageTabIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorColor;
    private final int otherColor;
    private final float lineWidth;
    private final float radius;
    private ViewPager pager;
    private PageWeightProvider colorProvider;
    private int current;

    public CirclePageTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageTabIndicator);
        float density = getResources().getDisplayMetrics().density;
        // Defaults are a white current dot, grey rings, a stroke one density pixel wide and a
        // radius of four density pixels; recycle runs only after every attribute has been read.
        indicatorColor = a.getColor(R.styleable.CirclePageTabIndicator_indicatorColor, 0xffffffff);
        otherColor = a.getColor(R.styleable.CirclePageTabIndicator_otherColor, 0xff888888);
        lineWidth = a.getDimension(R.styleable.CirclePageTabIndicator_lineWidth, density);
        radius = a.getDimension(R.styleable.CirclePageTabIndicator_indicatorRadius, 4 * density);
        a.recycle();
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        // ViewPager keeps a single listener through this setter, so any listener set on the pager
        // before is replaced.
        pager.setOnPageChangeListener(this);
        current = pager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    public void setColorProvider(PageWeightProvider provider) {
        colorProvider = provider;
        invalidate();
    }

    private int getCount() {
        return (pager == null || pager.getAdapter() == null) ? 0 : pager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each slot is the diameter plus the stroke width, rounded up, and the width reserves two
        // slots per page. Example: radius 4 and lineWidth 1 give size 9, so 3 pages need 54 pixels
        // plus padding.
        int size = (int) Math.ceil(2 * radius + lineWidth);
        setMeasuredDimension(resolveSize(getPaddingLeft() + getPaddingRight() + size * (2 * getCount()), widthMeasureSpec),
                resolveSize(getPaddingTop() + getPaddingBottom() + size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        // Dots sit 4 radii apart, centred in the view.
        float step = 4 * radius;
        // The first centre is placed so the whole row is centred: width 100, radius 4 and 3 dots
        // give step 16 and centres at 34, 50 and 66.
        float x = getWidth() / 2f - step * (count - 1) / 2f;
        float y = getHeight() / 2f;
        paint.setStrokeWidth(lineWidth);
        for (int i = 0; i < count; i++, x += step) {
            if (i == current) {
                paint.setStyle(Paint.Style.FILL);
                // The provider's int is used directly as the fill colour, and only for the current
                // dot.
                paint.setColor(colorProvider != null ? colorProvider.getPageWeight(i) : indicatorColor);
            } else {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(otherColor);
            }
            canvas.drawCircle(x, y, radius, paint);
        }
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
