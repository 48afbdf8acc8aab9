/*
 * Shows one month of daily traffic as a horizontally scrolling chart. The constructor computes the
 * month's TimeRange, and init() opens a daily ListSnapshot, creates the ChartModel, loads any
 * records already present and registers time and settings listeners. inflate() builds the views,
 * wires the list to the adapter and calls updateMonth(), which tracks day and month changes and
 * restarts the PeriodicRunner when needed. applyData() turns records into scaled values with a
 * unit label and notifies the ChartListener. show/hide switch the request on and off, and
 * release() undoes what init and updateMonth set up.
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
import com.opera.max.ui.v2.SettingsListener;
import com.opera.max.util.TimeRange;
import com.opera.max.web.ListSnapshot;
import com.opera.max.web.PeriodRecord;
import com.opera.max.web.PeriodType;
import com.opera.max.web.PeriodicRunner;
import com.opera.max.web.TimeChangeListener;
import com.opera.max.web.TimeManager;
import com.opera.max.web.TrafficFilter;
import com.opera.max.web.UsageFilter;
import com.opera.max.web.WebDataManager;
import com.trafficctr.miui.R;

import java.util.Calendar;
import java.util.List;

public class UsageChart {
    private ViewGroup container;
    private View chartView;

    private ChartListener chartListener;
    DateSelectListener dataListener;

    private TimeRange range;

    /**
     * Months relative to the current one (0 is this month, -1 the previous one); it feeds both
     * TimeRange.monthRange and the Calendar arithmetic in updateMonth and applyData.
     */
    int monthOffset;

    ListSnapshot request;
    ChartModel chartData;
    private PeriodicRunner loader;
    private ChartBackground background;
    private HorizontalListView listView;

    private final ChartAdapter adapter = new ChartAdapter(this);
    private final ChartUpdateTask dataCallback = new ChartUpdateTask(this);

    private final TimeChangeListener timeListener = new ChartRefreshListener(this);

    private final UsageFilter usageListener = new ChartDataListener(this);

    private long unitScale;
    private String unitLabel;
    /**
     * Sum of all records from the last applyData, or 0 when the snapshot had no records.
     */
    private long totalBytes;

    boolean loading;
    /**
     * Starts true, so the request created by init stays inactive until show runs; createRequest
     * copies !hidden into every new request.
     */
    boolean hidden = true;
    /**
     * Number of list items on screen; while it is -1, scrollToSelection does nothing.
     */
    int visibleCount = -1;
    int itemWidth = 0;
    int labelColor;
    int todayLabelColor;
    String todayLabel;

    private Animation slideInRightAnim;
    private Animation slideInLeftAnim;

    private Animation slideOutRightAnim;
    private Animation slideOutLeftAnim;

    private final Animation.AnimationListener animationListener = new ChartAnimationListener(this);

    private final SettingsListener dataChangeListener = new ChartWifiListener(this);

    /**
     * year, month and daysInMonth stay -1 until updateMonth first runs; month -1 tells updateMonth
     * not to rebuild the request on that first call.
     */
    int year = -1;
    int month = -1;

    /**
     * For the current month this is today's day of month, for any other month its full length;
     * release resets it to -1 so the next updateMonth starts a fresh loader.
     */
    int daysInMonth = -1;

    LayoutInflater inflater;

    /**
     * range must be set before init, because init's createRequest builds the snapshot over it; the
     * labels stay empty until inflate loads resources.
     */
    private UsageChart(int monthOffset) {
        unitLabel = "";
        todayLabel = "";
        this.monthOffset = monthOffset;
        this.range = TimeRange.monthRange(monthOffset);

        init();
    }

    public static UsageChart create(int monthOffset) {
        return new UsageChart(monthOffset);
    }

    public final void setChartListener(ChartListener chartListener) {
        this.chartListener = chartListener;
    }

    public final void setDataListener(DateSelectListener listener) {
        this.dataListener = listener;
    }

    public final int getMonthOffset() {
        return this.monthOffset;
    }

    public final long getTotalBytes() {
        return this.totalBytes;
    }

    public final void slideIn(boolean fromRight) {
        if (!hasView()) {
            return;
        }
        show(0);
        this.chartView.clearAnimation();
        Animation anim = fromRight ? slideInRightAnim : slideInLeftAnim;
        this.chartView.startAnimation(anim);
    }

    public final void slideOut(boolean toRight) {
        if (!hasView()) {
            return;
        }
        hide();
        this.chartView.clearAnimation();
        Animation anim = toRight ? slideOutRightAnim : slideOutLeftAnim;
        this.chartView.startAnimation(anim);
    }

    public final void show(long delay) {
        if (hasView()) {
            this.chartView.setVisibility(View.VISIBLE);
            scrollToSelection();
            // A delay of zero or less activates the request at once; otherwise activation waits
            // for ChartShowRunnable on a Handler bound to the calling thread's looper, while
            // hidden and the listener notification change right away.
            if (delay <= 0) {
                this.request.setActive(true);
            } else {
                new Handler().postDelayed(new ChartShowRunnable(this), delay);
            }
            hidden = false;
            notifyListener();
        }
    }

    public final void hide() {
        if (hasView()) {
            // Unlike show, hide does not notify the ChartListener.
            this.request.setActive(false);
            this.chartView.setVisibility(View.INVISIBLE);
            hidden = true;
        }
    }

    public final void release() {
        if (hasView()) {
            clearView();
        }
        // Removes the listener registrations that init made; closing the request and stopping the
        // loader end data delivery to this chart.
        TimeManager.getInstance().removeListener(timeListener);
        AppSettings.getInstance().removeListener(dataChangeListener);
        cancelRequest();
        if (loader != null) {
            loader.stop();
            loader = null;
        }
        // Resetting daysInMonth makes the next updateMonth see a change and start a new
        // PeriodicRunner.
        daysInMonth = -1;
    }

    public final void requestData() {
        // Runs only once init has created both the request and the model; getRecords may return
        // null, and applyData then fills the month with zeros.
        if (isReady()) {
            request.setActive(true);
            loading = true;
            applyData(request.getRecords());
        }
    }

    // Scrolls the list so that the last day of the shown period is visible.
    public final void scrollToSelection() {
        // position is the first visible item. With visibleCount 7 and 30 data points: daysInMonth
        // 30 gives 30 - 7 = 23 (the last seven items); daysInMonth 15 gives 15 - 1 - 5 = 9 (items
        // 9 to 15); daysInMonth 5 is below 7 and gives 0; visibleCount 1 gives daysInMonth - 1.
        if (hasView() && visibleCount >= 0) {
            int dataPoints = chartData.getCount();
            // Guards against a model that holds fewer items than days, for example before data has
            // arrived; no scroll happens then.
            if (daysInMonth > dataPoints) {
                assert false;
                return;
            }
            int position;
            if (visibleCount <= 1) {
                position = daysInMonth - 1;
            } else if (daysInMonth < visibleCount) {
                position = 0;
            } else if (daysInMonth == dataPoints) {
                position = dataPoints - visibleCount;
            } else {
                position = daysInMonth - 1 - (visibleCount - 2);
            }

            listView.setSelection(position);
        }
    }

    public final void detach() {
        if (hasView() && container != null) {
            container.removeView(chartView);
        }
    }

    public final void attach() {
        if (hasView() && container != null) {
            // addView fails for a view that already has a parent, so attach does nothing when the
            // chart is already attached.
            if (chartView.getParent() == null) {
                container.addView(chartView);
            }
        }
    }

    public final void clearView() {
        if (hasView()) {
            detach();
            // With chartView null, hasView is false, and show, hide, slide and scroll calls do
            // nothing until inflate runs again.
            chartView = null;
            container = null;
        }
    }

    public final void inflate(Context context, LayoutInflater inflater,
                          ViewGroup container) {
        // After release the request is gone, so inflate rebuilds the request, the model and the
        // listeners through init.
        if (!isReady()) {
            init();
        }

        slideInLeftAnim = AnimationUtils.loadAnimation(context, R.anim.slide_in_left_to_right);
        // Only the slide-in animations get animationListener; the slide-out ones run without
        // callbacks.
        slideInLeftAnim.setAnimationListener(animationListener);
        slideInRightAnim = AnimationUtils.loadAnimation(context, R.anim.slide_in_right_to_left);
        slideInRightAnim.setAnimationListener(animationListener);

        slideOutLeftAnim = AnimationUtils.loadAnimation(context, R.anim.slide_out_left_to_right);
        slideOutRightAnim = AnimationUtils.loadAnimation(context, R.anim.slide_out_right_to_left);

        this.inflater = inflater;

        labelColor = context.getResources().getColor(R.color.drarino_chart_label_color);
        todayLabelColor = context.getResources().getColor(R.color.drarino_chart_label_today_color);
        todayLabel = context.getResources().getString(R.string.drarino_chart_today);

        this.container = container;
        // Inflated with attachToRoot false; the view joins the container only through attach().
        this.chartView = inflater.inflate(R.layout.drarino_flow_chart, container, false);
        this.background = (ChartBackground) this.chartView
                .findViewById(R.id.chart_background);
        // The background draws from the same ChartModel that the adapter reads, so one applyData
        // refreshes both.
        background.setChart(this.chartData);

        this.listView = (HorizontalListView) this.chartView.findViewById(R.id.chart_list);
        this.listView.setHorizontalScrollBarEnabled(false);
        this.listView.setHorizontalFadingEdgeEnabled(false);
        this.listView.setFadingEdgeLength(0);
        this.listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.listView.setAdapter(this.adapter);

        listView.setClickable(true);
        this.listView.setOnItemClickListener(new ChartItemClickListener(this));

        itemWidth = context.getResources().getDimensionPixelSize(R.dimen.drarino_chart_item_width);

        listView.addOnLayoutChangeListener( new ChartLayoutListener(this));

        updateMonth();
    }

    public final View getView() {
        return this.chartView;
    }

    final boolean hasView() {
        return this.chartView != null;
    }

    final void updateMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, this.monthOffset);

        // For example, on the 14th with offset 0, days is 14; with offset -1 in March, days is the
        // length of February.
        int days;
        if (this.monthOffset != 0) {
            days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        } else {
            days = calendar.get(Calendar.DAY_OF_MONTH);
        }

        this.year = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH);

        // A month change while the chart is alive rebuilds the range, the request and the data;
        // the first call only records the month.
        if (this.month >= 0) {
            if (m != this.month) {
                this.range = TimeRange.monthRange(this.monthOffset);
                this.createRequest();
                this.requestData();
            }
        }

        this.month = m;

        // This also runs on the first call, since daysInMonth starts at -1. The old loader is
        // stopped before a new one polls today's range with usageListener.
        if (days != this.daysInMonth) {
            if (loader != null) {
                loader.stop();
            }
            loader = new PeriodicRunner(TimeRange.todayRange(), usageListener);
            loader.start();
            this.daysInMonth = days;
            scrollToSelection();
        }

    }

    final void applyData(List<PeriodRecord> records) {
        // The model is cleared first, so old values never mix with new ones.
        chartData.clear();

        if (records == null) {
            // With no records, one zero item is added for each day of the target month, counted
            // from its first day; the unit falls back to bytes and the total to 0.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.add(Calendar.MONTH, monthOffset);

            int numItem = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int i = 0; i < numItem; i++) {
                chartData.addValue(0);
            }

            unitScale = chooseUnit(0);
            this.totalBytes = 0;
        } else {
            // sum[0] tracks the largest single record, sum[1] the running total.
            long[] sum = {0, 0};
            for (PeriodRecord r : records) {
                if (r.getTotalBytes() > sum[0]) {
                    sum[0] = r.getTotalBytes();
                }

                sum[1] += r.getTotalBytes();
            }

            this.totalBytes = sum[1];
            // The unit follows the largest day. For example, a maximum of 2,000,000 bytes picks
            // 1024*1024, and a 3,145,728-byte day becomes 3.0.
            unitScale = chooseUnit(sum[0]);
            int size = records.size();
            // Values are added in the reverse of the snapshot's record order.
            for (int i = size - 1; i >= 0; i--) {
                chartData.addValue((double) records.get(i).getTotalBytes() / (double) unitScale);
            }
        }

        // Any scale other than the three binary ones, which here can only be 1, is labelled "B".
        if (unitScale == 1024) {
            this.unitLabel = "KB";
        } else if (unitScale == 1024 * 1024) {
            this.unitLabel = "MB";
        } else if (unitScale == 1024 * 1024 * 1024) {
            this.unitLabel = "GB";
        } else {
            this.unitLabel = "B";
        }

        chartData.setUnit(this.unitLabel);
        // Without a view only the model changes; the adapter and background pick up the data after
        // inflate.
        if (hasView()) {
            adapter.notifyDataSetChanged();
            background.invalidate();
        }

        notifyListener();

    }

    // Picks the byte unit the chart values are scaled by.
    private static long chooseUnit(long size) {
        // Thresholds are decimal while divisors are binary: 400 bytes stays 1, 400,000 uses 1024,
        // 400,000,000 uses 1024*1024, and anything from 500,000,000 up uses 1024*1024*1024.
        if (size < 500) {
            return 1;
        } else if (size < 500 * 1E3) {
            return 1024;
        } else if (size < 500 * 1E6) {
            return 1024 * 1024;
        } else {
            return 1024 * 1024 * 1024;
        }
    }

    final void createRequest() {
        // The previous snapshot is closed before it is replaced, so each chart holds one request
        // at a time.
        cancelRequest();

        TrafficFilter filter = TrafficFilter.forDomains(AppSettings
                .getInstance().getCarrierFilter());
        this.request = WebDataManager.getDefaultInstance().getListSnapshot(this.range,
                PeriodType.DAILY, filter, dataCallback);
        this.request.setActive(!this.hidden);
        this.request.setUsageFilter(usageListener);
    }

    private void cancelRequest() {
        if (this.request != null) {
            this.request.close();
            this.request = null;
        }
    }

    private void notifyListener() {

        if (chartListener != null) {
            chartListener.onSavingChanged(this);
        }
    }

    private void init() {

        // createRequest and the model must both exist before requestData, because isReady checks
        // both.
        createRequest();
        this.chartData = new ChartModel();
        this.chartData.initialize();

        this.requestData();

        TimeManager.getInstance().addListener(this.timeListener);
        AppSettings.getInstance().addListener(this.dataChangeListener);
    }

    private boolean isReady() {
        return this.request != null && this.chartData != null;
    }
}
