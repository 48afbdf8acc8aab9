/*
 * Overlay that shows per-month saving charts in a panel that slides down under a tab control. show
 * adds or reveals the fragment with a fade, then onHiddenChanged or the first onResume posts
 * ShowChartsTask after the fade. That task attaches the charts, slides the panel in and later runs
 * RefreshChartsTask. Tapping the backdrop or picking a date runs hideSlide: HideChartsTask hides
 * the charts, and commitVisibility fades the fragment out and later detaches them through
 * StopChartsTask. All these tasks share this fragment's fields and run on the main-thread handler.
 */
package com.opera.max.ui.drarino;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.opera.max.ui.drarino.chart.DateSelectListener;
import com.opera.max.ui.drarino.chart.ChartListener;
import com.opera.max.ui.drarino.chart.UsageChart;
import com.opera.max.util.ByteSizeFormatter;
import com.trafficctr.miui.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class TrafficFlowChartFragment extends Fragment implements View.OnClickListener, DateSelectListener, ChartListener {
    private View rootView;
    View slideView;
    ArrowTabControl tabControl;
    Animation slideInAnimation;
    private Animation slideOutAnimation;
    private String[] monthLabels;

    /**
     * Set on the first onResume, so later shows come only through onHiddenChanged.
     */
    private boolean resumed;
    /**
     * True while the fragment is hidden or about to be; newInstance and saved state override this
     * default through "is_hidden".
     */
    private boolean hidden = true;
    /**
     * Platform medium animation time, used as the fade length when delaying follow-up tasks.
     */
    private int animDuration;

    /**
     * Index i holds the chart for month offset i + 1 - monthCount, so the last entry is the
     * current month.
     */
    final ArrayList<UsageChart> charts = new ArrayList<>();
    final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable showTask = new ShowChartsTask(this);

    private final Runnable hideTask = new HideChartsTask(this);

    final Runnable refreshTask = new RefreshChartsTask(this);

    private final Runnable stopTask = new StopChartsTask(this);

    /**
     * Number of charts and tabs; setMonthCount sets it together with the chart list.
     */
    int monthCount = 2;
    int selectedTab = 1; // 0 or 1. 1: select the this month

    /**
     * Builds two charts at once and requests their data. Because month_count 2 then equals
     * charts.size(), onCreate keeps these charts rather than rebuilding them.
     */
    public static TrafficFlowChartFragment newInstance() {
        final TrafficFlowChartFragment fragment = new TrafficFlowChartFragment();
        final Bundle args = new Bundle();
        args.putBoolean("is_hidden", false);
        args.putInt("month_count", 2);
        fragment.setArguments(args);
        fragment.setMonthCount(2);

        fragment.refreshCharts();

        return fragment;
    }

    public final void refreshCharts() {
        Iterator<UsageChart> iterator = charts.iterator();
        while (iterator.hasNext()) {
            iterator.next().requestData();
        }
    }

    public final void show(FragmentManager fm) {
        // Does nothing while already showing; hidden turns false at once, before the transaction
        // runs.
        if (hidden) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
            // A fragment that was added before is only shown again; the first call adds it to the
            // daily container under its tag.
            if (isAdded()) {
                transaction.show(this);
            } else {
                transaction.add(R.id.v2_fragment_daily, this, "TrafficFlowChartFragment");
            }
            // A state-loss commit lets this run even after the activity has saved its state, but
            // the change may then be lost on restore.
            transaction.commitAllowingStateLoss();
            hidden = false;
        }
    }

    public final void hideSlide() {
        // The panel becomes invisible and slides out; the fragment itself is hidden only when
        // hideTask runs after the slide-out duration.
        if (!hidden) {
            slideView.setVisibility(View.INVISIBLE);
            slideView.clearAnimation();
            slideView.startAnimation(slideOutAnimation);
            handler.postDelayed(hideTask, slideOutAnimation.getDuration());
        }
    }

    void commitVisibility(boolean animate) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // An animated hide detaches the charts after the fade (animDuration); an unanimated hide
        // detaches them at once.
        if (animate) {
            transaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
            handler.postDelayed(stopTask, animDuration);
        } else {
            stopCharts();
        }

        transaction.hide(this);
        transaction.commitAllowingStateLoss();

        hidden = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle;
        // Saved state takes precedence over arguments, so a restored fragment keeps its hidden
        // flag and month count.
        if (savedInstanceState == null) {
            bundle = getArguments();
        } else {
            bundle = savedInstanceState;
        }
        hidden = bundle.getBoolean("is_hidden", false);
        int monthCount = bundle.getInt("month_count", 2);
        // A fragment recreated by the system starts with no charts, so the saved count rebuilds
        // them; one from newInstance already has 2 and keeps them.
        if (monthCount != charts.size()) {
            setMonthCount(monthCount);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("is_hidden", hidden);
        outState.putInt("month_count", monthCount);
    }

    @Override
    public void onStart() {
        // A fragment that comes back while marked hidden is hidden again without animation, and
        // its charts are detached, before it starts.
        if (hidden) {
            commitVisibility(false);
        }

        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup containerView, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.drarino_traffic_flow_chart_container, containerView, false);
        // Tapping the backdrop closes the panel. The slide view also takes clicks, but onClick
        // ignores it, so taps on the panel itself do not close it.
        rootView.setOnClickListener(this);
        slideView = rootView.findViewById(R.id.drarino_traffic_flow_chart_slide_view);
        // Stays invisible until ShowChartsTask slides it in.
        slideView.setVisibility(View.INVISIBLE);
        slideView.setOnClickListener(this);

        animDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
        slideInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_top_to_bottom);
        slideOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_bottom_to_top);

        ViewGroup chartContainer = (ViewGroup) slideView.findViewById(R.id.drarino_traffic_flow_charts);
        // Charts outlive their views: each one inflates into the container here and gets this
        // fragment as its data and chart listener.
        for (UsageChart it: charts) {
            it.inflate(getActivity(), inflater, chartContainer);
            chartContainer.addView(it.getView());
            it.setDataListener(this);
            it.setChartListener(this);
        }

        // Index 0 is last month and 1 is this month, matching the index used in onSavingChanged.
        // Each is a format string filled with a byte size, showing "0MB" until data arrives.
        monthLabels = new String[] {
                getResources().getString(R.string.drarino_chart_last_month_saving),
                getResources().getString(R.string.drarino_chart_current_month_saving)
        };
        tabControl = (ArrowTabControl)rootView.findViewById(R.id.drarino_arrow_tabs);
        String[] strings = new String[] { String.format(monthLabels[0], "0MB"), String.format(monthLabels[1], "0MB") };
        tabControl.setTitles(strings);
        // The current-month tab is selected first.
        tabControl.setCurrentTab(monthCount - 1);
        tabControl.setListener(new TabSelectHandler(this));

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Only the views are cleared; the charts stay for the next onCreateView and are released
        // in onDestroy.
        Iterator<UsageChart> it = charts.iterator();
        while (it.hasNext()) {
            it.next().clearView();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        clearCharts();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only the case of becoming visible is handled here; the hide path runs its own slide-out
        // from hideSlide.
        if (!hidden) {
            // Slide the charts in once the fragment has faded in
            handler.postDelayed(showTask, animDuration);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers the first show of a fragment added while visible, where no hidden change is
        // reported.
        if (!resumed && !this.hidden) {
            handler.postDelayed(showTask, animDuration);
        }
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        if (view == rootView) {
            hideSlide();
        }
    }

    private void setMonthCount(int count) {
        // Old charts are released before new ones are created.
        clearCharts();

        monthCount = count;
        //generate charts
        for (int i = 0; i < count; i++) {
            assert(i >= 0 && i < monthCount);
            // Offsets count back from 0: for count 2, i=0 gives -1 (last month) and i=1 gives 0
            // (this month).
            final UsageChart chart = UsageChart.create(i + 1 - monthCount);
            charts.add(chart);
        }
    }

    /**
     * Detaching leaves the charts in the list; clearCharts instead releases them and removes them.
     */
    final void stopCharts() {
        Iterator<UsageChart> iterator = charts.iterator();
        while (iterator.hasNext()) {
            iterator.next().detach();
        }
    }

    private void clearCharts() {
        Iterator<UsageChart> iterator = charts.iterator();
        while (iterator.hasNext()) {
            iterator.next().release();
        }
        charts.clear();
    }

    @Override
    public final void onSavingChanged(UsageChart chart) {
        int offset = chart.getMonthOffset();
        assert (offset <= 0 && Math.abs(offset) < monthCount);
        // Maps the month offset back to a tab index: with monthCount 2, offset -1 gives 0 and
        // offset 0 gives 1.
        int index = offset + (monthCount - 1);
        tabControl.setTabText(index, String.format(monthLabels[index], ByteSizeFormatter.format(chart.getTotalBytes())));
    }

    @Override
    public final void onDateSelected(Calendar calendar) {
        // The date event goes out after the slide-out plus the fade, so a 300 ms slide and a 400
        // ms fade give a 700 ms delay.
        hideSlide();
        // delay to get close the fragment
        handler.postDelayed(new CalendarRunnable(this, calendar), slideOutAnimation.getDuration() + animDuration);
    }
}
