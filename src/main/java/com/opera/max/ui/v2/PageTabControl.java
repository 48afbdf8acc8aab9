/*
 * Lays out one equal-width TextView tab per page of a ViewPager inside a horizontal LinearLayout,
 * and paints a bottom line plus an indicator under the current tab. setViewPager installs a
 * TabPageListener and rebuilds the tabs from the adapter. currentPosition and
 * currentPositionOffset drive onDraw, which slides the indicator toward the next tab as the offset
 * grows. tabClicked, scrollPending and scrollAnimator are shared with static methods that take the
 * control as a parameter. A tap posts a TabSelectTask on the main-looper handler instead of
 * switching at once.
 */
package com.opera.max.ui.v2;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.trafficctr.miui.R;

/**
 * The page titles of a ViewPager as a row of tabs, with an indicator line under the current tab
 * that follows the pager's scrolling. Tapping a tab switches the page (TabSelectTask).
 */
public class PageTabControl extends HorizontalScrollView implements View.OnClickListener {
    final LinearLayout tabsContainer;
    final Handler handler = new Handler(Looper.getMainLooper());
    ViewPager pager;
    ViewPager.OnPageChangeListener delegatePageListener;
    Animator scrollAnimator;
    int currentPosition;
    float currentPositionOffset;
    /**
     * While set, access$600 leaves the scroll position alone.
     */
    boolean tabClicked;
    boolean scrolling;
    /**
     * Set whenever the tabs are rebuilt or setCurrentTab runs; access$1200 clears it.
     */
    boolean scrollPending;
    /**
     * -1 means no tab is marked yet, so the next setTabSelected call always recolours.
     */
    private int selectedTab = -1;

    private final Paint paint = new Paint();
    private final float textSize;
    private final int textColor;
    private final int selectedTextColor;
    private final int bottomLineColor;
    private final int indicatorHeight;
    private final int bottomLineHeight;

    public PageTabControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport lets the weighted tabs stretch across the full width when they fit.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips its own drawing by default; without this, onDraw would never paint the
        // lines.
        setWillNotDraw(false);

        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PageTabControl);
        // Defaults are 14sp text, grey text, a green selected colour that is shared by the
        // indicator, a light grey bottom line, a 3dp indicator, a 1dp line and a white background.
        textSize = a.getDimension(R.styleable.PageTabControl_android_textSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        textColor = a.getColor(R.styleable.PageTabControl_android_textColor, 0xff757575);
        selectedTextColor = a.getColor(R.styleable.PageTabControl_indicatorColor, 0xff2e7d32);
        bottomLineColor = a.getColor(R.styleable.PageTabControl_bottomLineColor, 0xffe0e0e0);
        indicatorHeight = a.getDimensionPixelSize(R.styleable.PageTabControl_indicatorHeight, (int) (3 * density));
        bottomLineHeight = a.getDimensionPixelSize(R.styleable.PageTabControl_bottomLineHeight, (int) density);
        setBackgroundColor(a.getColor(R.styleable.PageTabControl_tabBackgroundColor, 0xffffffff));
        a.recycle();

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        getViewTreeObserver().addOnGlobalLayoutListener(new TabLayoutListener(this));
    }

    /**
     * Builds one tab per page from the adapter's titles; call it again after pages are added.
     */
    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.setOnPageChangeListener(new TabPageListener(this, (byte) 0));
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // With no adapter the count is 0 and the row stays empty.
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setPadding(padding, padding, padding, padding);
            // The tag stores the page index that onClick reads back.
            tab.setTag(Integer.valueOf(i));
            tab.setOnClickListener(this);
            // Width 0 with weight 1 gives every tab an equal share of the row.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
        currentPosition = pager.getCurrentItem();
        // Resetting selectedTab makes setTabSelected colour the new tabs even when the position
        // has not changed.
        selectedTab = -1;
        setTabSelected(currentPosition);
        scrollPending = true;
        requestLayout();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    public void setTabSelected(int position) {
        if (position == selectedTab) {
            return;
        }
        selectedTab = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? selectedTextColor : textColor);
        }
    }

    public void setCurrentTab(int position) {
        currentPosition = position;
        // The pager switches without animation.
        pager.setCurrentItem(position, false);
        setTabSelected(position);
        scrollPending = true;
        requestLayout();
    }

    @Override
    public void onClick(View tab) {
        // Posting defers the switch to a later pass of the main loop instead of running it inside
        // the click.
        handler.post(new TabSelectTask(new PendingTabSwitch(this, ((Integer) tab.getTag()).intValue())));
    }

    /**
     * Smoothly scrolls the row so that the tab at position is in view.
     */
    static void access$500(PageTabControl control, int position) {
        View tab = control.tabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        if (control.scrollAnimator != null) {
            // Cancelling first stops two animations from fighting over scrollX.
            control.scrollAnimator.cancel();
        }
        // The target centres the tab: left 300 and width 100 in a 400-wide view give 300 - 150 =
        // 150, and negative targets clamp to 0.
        int target = tab.getLeft() - (control.getWidth() - tab.getWidth()) / 2;
        control.scrollAnimator = ObjectAnimator.ofInt(control, "scrollX", control.getScrollX(), Math.max(0, target));
        control.scrollAnimator.start();
    }

    /**
     * Follows the pager: the row is scrolled by the page offset, unless a tab tap is moving it.
     */
    static void access$600(PageTabControl control, int position, float offsetPixels) {
        View tab = control.tabsContainer.getChildAt(position);
        if (tab != null && !control.tabClicked) {
            // Uses the same centring as access$500, shifted by the pager's pixel offset and
            // applied at once with no animation.
            control.scrollTo(Math.max(0, tab.getLeft() + (int) offsetPixels - (control.getWidth() - tab.getWidth()) / 2), 0);
        }
    }

    static void access$1200(PageTabControl control) {
        control.scrollPending = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        if (count == 0) {
            return;
        }
        int height = getHeight();
        paint.setColor(bottomLineColor);
        canvas.drawRect(0, height - bottomLineHeight, tabsContainer.getWidth(), height, paint);

        // min keeps the index on the last tab if currentPosition points past the rebuilt tabs.
        View tab = tabsContainer.getChildAt(Math.min(currentPosition, count - 1));
        float left = tab.getLeft();
        float right = tab.getRight();
        // The indicator is interpolated toward the next tab: offset 0.5 between tabs spanning
        // 0-100 and 100-200 puts it at 50-150. On the last tab the offset is ignored.
        if (currentPositionOffset > 0f && currentPosition < count - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left += (next.getLeft() - left) * currentPositionOffset;
            right += (next.getRight() - right) * currentPositionOffset;
        }
        paint.setColor(selectedTextColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
    }
}
