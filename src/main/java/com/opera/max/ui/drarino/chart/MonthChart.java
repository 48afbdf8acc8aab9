/*
 * Keeps the data usage of one month, given as an offset from the current month, as a daily chart.
 * Records come from a UsageDataSource; updateData scales them into a ChartModel with a byte unit
 * and a total. A HorizontalListView with ChartAdapter and a ChartBackground draws that model once
 * inflate has built the view. Construction already creates the data source and model, requests
 * data and registers time and settings listeners. show and hide switch both visibility and source
 * activity. destroy undoes the registrations and releases the source.
 */
package com.opera.max.ui.drarino.chart;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.opera.max.ui.v2.AppSettings;
import com.opera.max.ui.v2.SettingListener;
import com.opera.max.util.SystemClock2;
import com.opera.max.web.Callback;
import com.opera.max.web.Granularity;
import com.opera.max.web.IntCallbackTask;
import com.opera.max.web.TimeManager;
import com.opera.max.web.TimeoutTimer;
import com.opera.max.web.UsageDataManager;
import com.opera.max.web.UsageDataSource;
import com.opera.max.web.UsageFilter;
import com.opera.max.web.UsageRecord;
import com.trafficctr.miui.R;

import java.util.Calendar;
import java.util.List;

/**
 * Instances come only from create; every view operation first checks hasView, so each does nothing
 * until inflate has run.
 */
public class MonthChart {

    // Main view
    private View chartView;

    // Background component
    private ChartBackground background;

    // List view component
    private HorizontalListView listView;
    /**
     * Built once with this chart; createDataSource passes the same updateTask to every data source
     * it creates.
     */
    private final ChartAdapter adapter = new ChartAdapter(this);
    private final ChartUpdateTask updateTask = new ChartUpdateTask(this);
    /**
     * The parent given to inflate; attachView and detachView add and remove chartView there.
     */
    private ViewGroup container;

    // Inflater
    LayoutInflater inflater;

    // Chart data model
    ChartModel model;

    // Data source
    UsageDataSource dataSource;

    // UI callback
    private ChartListener listener;
    /**
     * May stay null; set only through setDateListener.
     */
    DateSelectListener dateListener;

    // Is chart hidden?
    boolean hidden = true;

    // Item view width
    int itemWidth;

    // Number of items visible in list view, -1 until the first layout
    int visibleCount = -1;

    // Refresher
    private final IntCallbackTask periodListener = new ChartRefreshListener(this);
    /**
     * A single callback is installed on every data source and passed to each day timer that
     * updateCalendar starts.
     */
    private final Callback dataListener = new ChartDataListener(this);

    // Animations
    private Animation slideInLeft;
    private Animation slideInRight;
    private Animation slideOutLeft;
    private Animation slideOutRight;
    /**
     * Attached to the two slide-in animations only.
     */
    private final Animation.AnimationListener animationListener = new ChartAnimationListener(this);

    // Text colors, labels
    int labelColor;
    int todayLabelColor;
    /**
     * Empty until inflate reads the resource string.
     */
    String todayLabel = "";

    // Data unit
    private long unit;
    /**
     * Sum of all record byte counts from the last updateData, in raw bytes, not divided by unit; 0
     * when no data came.
     */
    private long total;
    /**
     * One of B, KB, MB or GB, matching unit.
     */
    private String unitLabel = "";

    // Timer
    private TimeoutTimer loader;

    // Flags
    boolean loading;

    /**
     * Registered with AppSettings in init and removed in destroy.
     */
    private final SettingListener wifiListener = new ChartWifiListener(this);

    ///////////////////////////////////////////////////////////////////////////
    // Periods
    ///////////////////////////////////////////////////////////////////////////

    // Time period, with an offset in months from the current month
    private SystemClock2 period;
    /**
     * 0 is the current month and -1 the previous one; updateCalendar and updateData add it to
     * today's date in months.
     */
    int monthOffset;

    ///////////////////////////////////////////////////////////////////////////
    // Calendar calculation
    ///////////////////////////////////////////////////////////////////////////

    // Current month's values
    int year = -1;
    /**
     * -1 until the first updateCalendar; month uses Calendar's zero-based numbering, and month >=
     * 0 is how updateCalendar knows a previous value exists.
     */
    int month = -1;
    /**
     * For the current month this is today's day of month; for any other month it is the month's
     * length.
     */
    int dayCount = -1;

    ///////////////////////////////////////////////////////////////////////////
    // Constructor(s), initialization and factory methods
    ///////////////////////////////////////////////////////////////////////////

    private MonthChart(int monthOffset) {
        this.monthOffset = monthOffset;
        // period must be set before init, because createDataSource passes it to the data manager.
        period = SystemClock2.forMonth(monthOffset);
        init();
    }

    /**
     * The new chart already has a data source and has requested data, even before it has a view.
     */
    public static MonthChart create(int monthOffset) {
        return new MonthChart(monthOffset);
    }

    public final void setListener(ChartListener listener) {
        this.listener = listener;
    }

    public final void setDateListener(DateSelectListener dateListener) {
        this.dateListener = dateListener;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Getters
    ///////////////////////////////////////////////////////////////////////////

    public final int getMonthOffset() {
        return monthOffset;
    }

    public final long getTotal() {
        return total;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Animation
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Animate chart in.
     *
     * @param right True: from right, left otherwise.
     */
    public final void animateIn(boolean right) {
        // show(0) runs first, so the view is visible and the source active before the slide
        // starts; clearAnimation cancels any slide still running.
        if (hasView()) {
            show(0);
            chartView.clearAnimation();
            chartView.startAnimation(right ? slideInRight : slideInLeft);
        }
    }

    /**
     * Animate chart out.
     *
     * @param right True: slides out from right to left, from left to right otherwise.
     */
    public final void animateOut(boolean right) {
        // hide() switches the source off at once instead of when the slide ends.
        if (hasView()) {
            hide();
            chartView.clearAnimation();
            chartView.startAnimation(right ? slideOutRight : slideOutLeft);
        }
    }

    /**
     * Shows the chart with its data source working.
     *
     * @param delay Delay in milliseconds. Zero or negative for no delay.
     */
    public final void show(long delay) {
        if (hasView()) {
            chartView.setVisibility(View.VISIBLE);
            // Scrolls before the source is activated, so the latest day is in view when data
            // arrives.
            scrollToEnd();
            if (delay <= 0) {
                dataSource.setActive(true);
            } else {
                // With a positive delay, for example 300 ms, the view appears now and a
                // ChartShowRunnable is posted on the calling thread's Handler; hidden and the
                // listener are updated immediately in both cases.
                new Handler().postDelayed(new ChartShowRunnable(this), delay);
            }
            hidden = false;
            notifyChanged();
        }
    }

    /**
     * Hides the chart along with its data source.
     */
    public final void hide() {
        // Unlike show, hide does not notify the listener.
        if (hasView()) {
            dataSource.setActive(false);
            chartView.setVisibility(View.INVISIBLE);
            hidden = true;
        }
    }

    /**
     * Reverses init and inflate. Because releaseDataSource nulls the source, isReady() is then
     * false, so a later inflate calls init again.
     */
    public final void destroy() {
        if (hasView()) {
            releaseView();
        }
        TimeManager.getInstance().removeListener(periodListener);
        AppSettings.getInstance().removeListener(wifiListener);
        releaseDataSource();
        if (loader != null) {
            loader.stop();
            loader = null;
        }
    }

    /**
     * Does nothing before init or after destroy. It activates the source and marks loading, then
     * shows whatever snapshot getData returns; updateData turns a null snapshot into a month of
     * zeros.
     */
    public final void requestData() {
        if (isReady()) {
            dataSource.setActive(true);
            loading = true;
            // Load snapshot if it exists
            updateData(dataSource.getData());
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Private helpers
    ///////////////////////////////////////////////////////////////////////////

    private void init() {
        // The source and model must exist before requestData, which checks both through isReady.
        createDataSource();
        model = new ChartModel();
        model.init();
        requestData();
        TimeManager.getInstance().addListener(periodListener);
        AppSettings.getInstance().addListener(wifiListener);
    }

    private boolean isReady() {
        return dataSource != null && model != null;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Chart & view
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Scrolls chart to end position.
     */
    public final void scrollToEnd() {
        // Needs a view and a finished layout, since visibleCount stays -1 until the layout
        // listener added in inflate sets it.
        if (hasView() && visibleCount >= 0) {
            int itemCount = model.getCount();
            // More days than model items counts as an error: the assert fails when assertions are
            // enabled, and the method returns without scrolling either way.
            if (dayCount > itemCount) {
                assert false;
                return;
            }
            int selection;
            // Examples with 7 visible items: 5 days gives 0; a full month of 31 days with 31 items
            // gives 24, showing items 24 to 30.
            if (visibleCount <= 1) {
                selection = dayCount - 1; // Selects the last day
            } else if (dayCount < visibleCount) {
                selection = 0; // All days fit in view
            } else if (dayCount == itemCount) {
                selection = itemCount - visibleCount; // Shows the last page
            } else {
                // With 15 days and 31 items, 15 - 1 - 5 = 9, so items 9 to 15 show and one empty
                // slot follows the last day, which is index 14.
                selection = dayCount - 1 - (visibleCount - 2); // Leaves some space after the last day
            }
            listView.setSelection(selection);
        }
    }

    /**
     * chartView is kept so attachView can add it back later; the getParent check there stops it
     * from being added twice.
     */
    public final void detachView() {
        if (hasView() && container != null) {
            container.removeView(chartView);
        }
    }

    public final void attachView() {
        if (hasView() && container != null && chartView.getParent() == null) {
            container.addView(chartView);
        }
    }

    /**
     * detachView must run before the fields are cleared, since it needs both chartView and
     * container.
     */
    public final void releaseView() {
        if (hasView()) {
            detachView();
            chartView = null;
            container = null;
        }
    }

    public final void inflate(Context context, LayoutInflater inflater, ViewGroup container) {

        // After destroy, the source and model are rebuilt here, and data is requested again.
        if (!isReady()) {
            init();
        }

        // All four slides are reloaded on every inflate; only the slide-in ones get
        // animationListener.
        slideInLeft = AnimationUtils.loadAnimation(context, R.anim.slide_in_left_to_right);
        slideInLeft.setAnimationListener(animationListener);

        slideInRight = AnimationUtils.loadAnimation(context, R.anim.slide_in_right_to_left);
        slideInRight.setAnimationListener(animationListener);

        slideOutLeft = AnimationUtils.loadAnimation(context, R.anim.slide_out_left_to_right);

        slideOutRight = AnimationUtils.loadAnimation(context, R.anim.slide_out_right_to_left);

        this.inflater = inflater;

        labelColor = context.getResources().getColor(R.color.drarino_chart_label_color);
        todayLabelColor = context.getResources().getColor(R.color.drarino_chart_label_today_color);
        todayLabel = context.getResources().getString(R.string.drarino_chart_today);

        this.container = container;

        // Inflate UI view
        chartView = inflater.inflate(R.layout.drarino_flow_chart, container, false);

        // Set up background view
        background = (ChartBackground) chartView.findViewById(R.id.chart_background);
        // The background gets the same model object that updateData later clears and refills in
        // place.
        background.setChart(model);

        // Set up list view
        listView = (HorizontalListView) chartView.findViewById(R.id.chart_list);
        listView.setHorizontalScrollBarEnabled(false);
        listView.setHorizontalFadingEdgeEnabled(false);
        listView.setFadingEdgeLength(0);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setAdapter(adapter);
        // isClickable() also decides whether AccessibilityHelper offers and performs the click
        // action.
        listView.setClickable(true);
        listView.setOnItemClickListener(new ChartItemClickListener(this));
        // itemWidth must be set before the first layout, since the layout listener divides the
        // list width by it.
        itemWidth = context.getResources().getDimensionPixelSize(R.dimen.drarino_chart_item_width);
        listView.addOnLayoutChangeListener(new ChartLayoutListener(this));

        // Fills year, month and dayCount. On the first call it also starts the day timer, but its
        // scrollToEnd does nothing until layout sets visibleCount.
        updateCalendar();
    }

    public final View getView() {
        return chartView;
    }

    /**
     * chartView is null before inflate and after releaseView.
     */
    final boolean hasView() {
        return chartView != null;
    }

    /**
     * Updates the calendar
     */
    final void updateCalendar() {
        // Calendar object for manipulation
        Calendar cal = Calendar.getInstance();

        // Update calendar to selected month
        cal.add(Calendar.MONTH, monthOffset);

        // Get day count for selected month
        int newDayCount = monthOffset == 0 ?
                cal.get(Calendar.DAY_OF_MONTH) :
                cal.getActualMaximum(Calendar.DAY_OF_MONTH);

        // Update year and month
        year = cal.get(Calendar.YEAR);
        // Example: on the 15th with offset 0, newDayCount is 15; with offset -1 it is the previous
        // month's full length, such as 30.
        int newMonth = cal.get(Calendar.MONTH);

        // Month update ?
        if (month >= 0 && newMonth != month) {
            // Create a new period
            period = SystemClock2.forMonth(monthOffset);

            // Recreate data source
            createDataSource();

            // Request data source update
            requestData();
        }

        // Update month
        month = newMonth;

        // Day count update?
        if (newDayCount != dayCount) {
            // Start or restart timer
            if (loader != null) {
                // The old timer is stopped before it is replaced.
                loader.stop();
            }
            // Reached when the day count changes, which includes the first call, when dayCount is
            // still -1.
            loader = new TimeoutTimer(SystemClock2.timeToNextDay(), dataListener);
            loader.start();
            // Bring current day into view
            scrollToEnd();
        }

        // Update day count
        dayCount = newDayCount;
    }

    /**
     * Clears the model and fills it again, then recomputes unit, total and label. The list must
     * hold UsageRecord objects, because each element is cast to one.
     */
    void updateData(List list) {
        model.clear();
        // No data available
        if (list == null) {
            // Setting day 1 before adding months lets getActualMaximum report the full length of
            // the target month, even for the current month.
            Calendar temp = Calendar.getInstance();
            temp.set(Calendar.DAY_OF_MONTH, 1);
            temp.add(Calendar.MONTH, monthOffset);
            int dayCount = temp.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int i = 0; i < dayCount; ++i) {
                model.addValue(0.0);
            }
            // Get unit and calculate total
            unit = unitFor(0);
            // unitFor(0) gives 1, so empty data is labelled B.
            total = 0;
        } else {
            // Calculate max value and total
            long[] result = {0, 0};
            // Example: records of 2048 and 1024 bytes give a maximum of 2048, so the unit is 1024
            // and the total is 3072.
            for (UsageRecord s : (List<UsageRecord>) list) {
                if (s.getBytes() > result[0]) {
                    result[0] = s.getBytes();
                }
                result[1] += s.getBytes();
            }
            total = result[1];
            unit = unitFor(result[0]);
            // Added from the last record to the first, so the model's first value is the list's
            // last record; in the example above the values are 1.0 then 2.0.
            for (int i = list.size() - 1; i >= 0; --i) {
                model.addValue((double) ((UsageRecord) list.get(i)).getBytes() / unit);
            }
        }

        // Update axis label
        unitLabel = unit == 1024 ? "KB" : unit == 1048576 ? "MB" : unit == 1073741824 ? "GB" : "B";
        // The only other unit unitFor returns is 1, which falls through to B.
        model.setUnit(unitLabel);

        // Without a view only the model, unit and total change; the listener below is still
        // notified.
        if (hasView()) {
            adapter.notifyDataSetChanged();
            background.invalidate();
        }

        notifyChanged();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Data source
    ///////////////////////////////////////////////////////////////////////////

    final void createDataSource() {
        // Releasing first means at most one source is held. The filter is rebuilt from the current
        // AppSettings value on each call, so a changed setting applies to the next source.
        releaseDataSource();
        UsageFilter filter =
                UsageFilter.create(AppSettings.getInstance().getFilterSetting());
        dataSource = UsageDataManager.getInstance().createDataSource(period,
                Granularity.DAILY, filter, updateTask);
        // Activity follows hidden, so a source recreated while the chart is hidden starts
        // inactive.
        dataSource.setActive(!hidden);
        dataSource.setCallback(dataListener);
    }

    /**
     * Does nothing when no source is held; setting the field to null is what makes isReady()
     * false.
     */
    private void releaseDataSource() {
        if (dataSource != null) {
            dataSource.release();
            dataSource = null;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Helpers
    ///////////////////////////////////////////////////////////////////////////

    private void notifyChanged() {
        // The listener is optional; with none set, changes go unreported.
        if (listener != null) {
            listener.onChanged(this);
        }
    }

    /**
     * Switches unit below the next power of 1024, so a 500-byte maximum already uses 1024 and the
     * bar reads about 0.49 KB, while 499 stays in bytes.
     */
    private static long unitFor(long value) {
        return value < 500 ? 1 :
                value < 500000 ? 1024 :
                        value < 500000000 ? 1048576 : 1073741824;
    }

}
