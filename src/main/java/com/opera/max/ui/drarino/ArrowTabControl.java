/*
 * Draws a row of text tabs under a thin top line that dips into a V-shaped notch beneath the
 * selected tab. Titles given to setTitles become TextViews in an inner horizontal LinearLayout,
 * and updateTabs applies padding, text size, colour, typeface and width to each of them. The
 * selected index is kept in currentTab: setCurrentTab restyles the text and calls invalidate, and
 * onDraw then places the notch from the selected child's left and right edges. Font settings are
 * read once in the constructor from the theme and the PageTabControl styleable, and the
 * constructor also attaches a global layout listener to this control.
 */
package com.opera.max.ui.drarino;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.trafficctr.miui.R;

public class ArrowTabControl extends FrameLayout {

    /**
     * Holds one TextView per title, in title order, so a child's index equals its tab index;
     * onDraw, setCurrentTab and setTabText all depend on that.
     */
    final LinearLayout tabStrip; // tab 条

    private final int selectedTextColor = 0xff98cb00;
    private final int unselectedTextColor = 0xffaaaaaa;
    private final int backgroundColor = 0xffffffff;

    private final int indicatorColor = 0xffaaaaaa;
    private final float strokeWidth = 1.0f;
    private String[] titles;

    private int textSize = 12;
    private Typeface typeface = null;
    private String fontFamily = null;
    private int textStyle = Typeface.NORMAL;
    private int fontIndex = -1;
    private int currentTab = 0;
    private int tabPadding = 5;
    /**
     * Either a pixel width, WRAP_CONTENT (tabs size to their text) or MATCH_PARENT (the control
     * width split evenly); updateTabs handles each case.
     */
    private int tabWidth = LayoutParams.WRAP_CONTENT;

    private final Paint paint = new Paint();
    protected LinearLayout.LayoutParams childLayoutParams = null;

    /**
     * One LayoutParams instance shared by every tab, with weight 0, so a tab's width comes from
     * setWidth or from its content rather than from leftover space.
     */
    private final LinearLayout.LayoutParams tabParams;
    TabIndexListener listener;

    public ArrowTabControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // FrameLayout skips onDraw by default; without this call the background and the arrow line
        // would never be painted.
        setWillNotDraw(false);

        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        tabStrip.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabStrip);
        tabParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 0.0f);

        // Set the default text size to the theme's text size
        TypedArray values = context.getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.textSize, android.R.attr.textColor, android.R.attr.colorActivatedHighlight});
        try {
            // The theme text size is only a fallback; the XML attribute read further down
            // overrides it when present.
            textSize = values.getDimensionPixelSize(0, textSize);
        } finally {
            values.recycle();
        }
        // Converts the 5 dp default to pixels, e.g. 10 px at density 2.0.
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPadding, getResources().getDisplayMetrics());
        values = context.obtainStyledAttributes(attrs, R.styleable.PageTabControl);
        try {
            tabWidth = values.getLayoutDimension(11, tabWidth);
            textSize = values.getDimensionPixelSize(0, textSize);
            fontIndex = values.getInt(1, -1);
            fontFamily = values.getString(4);
            textStyle = values.getInteger(2, Typeface.NORMAL);
        } finally {
            values.recycle();
        }

        // An explicit font family wins and is combined with textStyle; otherwise fontIndex picks a
        // system typeface (1 sans serif, 2 serif, 3 monospace, any other value but -1 the
        // default), and -1 leaves null so the TextViews keep their own typeface.
        if (fontFamily == null) {
            if (fontIndex == -1) {
                typeface = null;
            } else {
                switch (fontIndex) {
                    case 1:
                        typeface = Typeface.SANS_SERIF;
                        break;
                    case 2:
                        typeface = Typeface.SERIF;
                        break;
                    case 3:
                        typeface = Typeface.MONOSPACE;
                        break;
                    default:
                        typeface = Typeface.DEFAULT;
                }
            }
        } else
            typeface = Typeface.create(fontFamily, textStyle);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        getViewTreeObserver().addOnGlobalLayoutListener(new TabLayoutListener(this));
    }

    public ArrowTabControl(Context context) {
        this(context, null);
    }

    public ArrowTabControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Zero when titles was never set or was set to null.
     */
    private int getTabCount() {
        return (titles == null ? 0 : titles.length);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        // Skipped for a fully transparent colour; the rectangle is offset by the scroll position
        // so it covers the visible area.
        if (Color.alpha(backgroundColor) != 0) {
            paint.setColor(backgroundColor);
            canvas.drawRect(getScrollX(), 0, getScrollX() + getWidth(), height, paint);
        }

        // Draw a line along the top edge, with a downward arrow notch centered under the selected tab.
        final int tabCount = getTabCount();
        if (tabCount != 0) {
            // Example: a selected tab spanning x 100 to 200 gives centerX 150, so the line runs 0
            // to 100 to 130, dips to (150, 15), rises to (170, 0) and continues from 200 to the
            // strip width; the notch is 40 px wide and 15 × strokeWidth deep.
            View tabView = tabStrip.getChildAt(currentTab);
            float startX = tabView.getLeft();
            float endX = tabView.getRight();
            paint.setColor(indicatorColor);
            paint.setStrokeWidth(strokeWidth);
            float[] pts = new float[]{0, 0, startX, 0};
            canvas.drawLines(pts, paint);
            float centerX = (startX + endX) / 2;
            pts = new float[]{startX, 0, centerX - 20, 0, centerX - 20, 0, centerX, strokeWidth * 15, centerX, strokeWidth * 15, centerX + 20, 0, centerX + 20, 0, endX, 0};
            canvas.drawLines(pts, paint);
            pts = new float[]{endX, 0, tabStrip.getWidth(), 0};
            canvas.drawLines(pts, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only MATCH_PARENT tabs depend on the control width, so widths are recomputed only in
        // that case.
        if (tabWidth == LayoutParams.MATCH_PARENT)
            updateTabs();
    }

    /**
     * Out-of-range indices are ignored. Unlike setCurrentTabInternal, this also moves the bold
     * selected colour onto the new tab.
     */
    public void setCurrentTab(int index) {
        if (index >= 0 && index < this.getTabCount()) {
            setCurrentTabInternal(index);

            for (int i = 0; i < this.tabStrip.getChildCount(); i++) {
                View view = tabStrip.getChildAt(i);
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;

                    if (i == currentTab) {
                        textView.setTextColor(selectedTextColor);
                        textView.setTypeface(typeface, textStyle | Typeface.BOLD);
                    } else {
                        textView.setTextColor(unselectedTextColor);
                        textView.setTypeface(typeface, textStyle);
                    }
                }
            }
        }
    }

    public void setListener(TabIndexListener listener) {
        this.listener = listener;
    }

    /**
     * Discards all existing tab views and rebuilds them; a null array leaves the strip empty.
     */
    public void setTitles(String[] values) {
        titles = values;

        tabStrip.removeAllViews();
        for (int i = 0; i < getTabCount(); i++) {
            final String title = titles[i];
            TextView textView = new TextView(getContext());
            {
                textView.setText(title);
                textView.setFocusable(true);
                textView.setGravity(Gravity.CENTER);
                textView.setSingleLine();

                // Each tab's touch listener is given this control and that tab's own index.
                textView.setOnTouchListener(new TabTouchListener(this, i));
            }

            tabStrip.addView(textView);
        }

        // Keeps the previous selection while it is still valid and otherwise resets to the first
        // tab, so onDraw never asks for a missing child.
        if (currentTab >= getTabCount())
            currentTab = 0;
        updateTabs();
        if (getTabCount() > 0)
            tabStrip.getChildAt(currentTab).requestFocus();
    }

    /**
     * 设置tab页上显示的文本.
     */
    public final void setTabText(int tab, String text) {
        // An index with no child gives null, which fails the instanceof check, so nothing happens.
        View view = tabStrip.getChildAt(tab);
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setText(text);
        }
    }

    /**
     * Changes only the index and redraws the notch; the tab text styling is left as it is.
     */
    final void setCurrentTabInternal(int index) {
        if (index >= 0 && index < this.getTabCount()) {
            currentTab = index;
            invalidate();
        }
    }

    /**
     * Reapplies every tab's look from the current fields, after titles change and, for
     * MATCH_PARENT, after a resize. In the MATCH_PARENT case integer division is used: a 600 px
     * control with 3 tabs gives 200 px each, and any remainder is dropped.
     */
    @SuppressLint("NewApi") final void updateTabs() {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View view = tabStrip.getChildAt(i);

            //view Padding
            view.setPadding(tabPadding, 0, tabPadding, 0);

            //view Layout Params
            view.setLayoutParams(tabParams);

            if (view instanceof TextView) {
                //text size and color
                TextView textView = (TextView) view;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                if (i == currentTab) {
                    textView.setTextColor(selectedTextColor);
                    textView.setTypeface(typeface, textStyle | Typeface.BOLD);
                } else {
                    textView.setTextColor(unselectedTextColor);
                    textView.setTypeface(typeface, textStyle);
                }

                //tab width
                if (tabWidth >= 0)
                    textView.setWidth(tabWidth);
                else if (tabWidth == LayoutParams.MATCH_PARENT)
                    textView.setWidth(this.getWidth() / tabStrip.getChildCount());
            }
        }
    }
}
