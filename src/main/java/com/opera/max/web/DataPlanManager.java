/*
 * Singleton that tracks three upcoming boundaries, the next day, the end of the billing cycle and
 * the end of the calendar month, and dispatches a PeriodChangeEvent with one bit for each boundary
 * passed. The constructor loads the billing day and plan size from prefs, computes all three
 * boundaries and registers a TimeManager listener. schedulePeriods recomputes the boundaries named
 * by its flags and posts checkTask for just after the next day boundary. checkPeriods dispatches
 * for boundaries already passed and schedules again, and rescheduleCheck drops the pending post
 * and recomputes all three.
 */
package com.opera.max.web;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.format.DateUtils;

import com.opera.max.util.TimeRange;

import java.util.Calendar;

public class DataPlanManager {
    private static DataPlanManager instance;
    private Context context;
    private Handler handler;
    private Runnable checkTask;
    private SharedPreferences prefs;
    /**
     * 0 means unset; getBillingDay reads it as day 1.
     */
    private byte billingDay;
    private long dataPlanSize;
    private long dailyResetTime;
    private long billingCycleEnd;
    private long monthEndTime;
    private PeriodChangeDispatcher timeHelper;

    public static synchronized DataPlanManager getInstance(Context context) {
        if (instance == null)
            instance = new DataPlanManager(context);
        return instance;
    }

    private DataPlanManager(Context context) {
        timeHelper = new PeriodChangeDispatcher();
        // A Handler built with no arguments uses the constructing thread's looper, so checkTask
        // runs on that thread.
        handler = new Handler();
        billingDay = 0;
        dataPlanSize = 0L;
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("com.opera.max.dataplan", Context.MODE_PRIVATE);
        int newBillingDay = prefs.getInt("billing_day", 0);
        assert newBillingDay >= 0 && newBillingDay <= 31;
        // A stored value outside 0..31 leaves the default 0.
        if (newBillingDay >= 0 && newBillingDay <= 31 && newBillingDay != billingDay)
            billingDay = (byte)newBillingDay;
        long newDataPlanSize = prefs.getLong("data_plan_size", 0L);
        assert newDataPlanSize >= 0L;
        if (newDataPlanSize >= 0L && newDataPlanSize != dataPlanSize)
            dataPlanSize = newDataPlanSize;
        checkTask = new PeriodCheckTask(this);
        // 7 sets all three bits, so every boundary exists before the first check.
        schedulePeriods(7);
        TimeManager.getInstance().addListener(new DataPlanTimeListener(this));
    }

    final synchronized void checkPeriods() {
        int flags = 0;
        long currentTime = TimeRange.now();
        if (currentTime >= dailyResetTime)
            flags |= 1;
        if (currentTime >= billingCycleEnd)
            flags |= 2;
        if (currentTime >= monthEndTime)
            flags |= 4;
        if (flags != 0)
            timeHelper.dispatch(new PeriodChangeEvent(flags));
        // Only passed boundaries are recomputed; the others keep their values, and a new post
        // keeps the check chain going.
        schedulePeriods(flags);
    }

    // Flags: 1 = day, 2 = billing cycle, 4 = calendar month.
    private void schedulePeriods(int flags) {
        long currentTime = TimeRange.now();
        Calendar calendar = TimeRange.todayCalendar();
        if ((flags & 1) != 0)
            dailyResetTime = calendar.getTimeInMillis() + DateUtils.DAY_IN_MILLIS;
        if ((flags & 4) != 0) {
            // Field 5 is the day of month. On the 28th of a 30-day month, 30 - 28 + 1 = 3 days
            // later lands on the 1st of the next month.
            int remainingDaysCount = calendar.getActualMaximum(5) - calendar.get(5) + 1;
            monthEndTime = calendar.getTimeInMillis() + (long)remainingDaysCount * DateUtils.DAY_IN_MILLIS;
        }
        if ((flags & 2) != 0) {
            // On or after the billing day the cycle ends next month (field 2 is the month).
            // Billing day 31 on Jan 31 moves to February, whose 28 days clamp the end to the 28th;
            // billing day 20 on Jan 15 gives Jan 20.
            if (calendar.get(5) >= getBillingDay())
                calendar.add(2, 1);
            int maxMonthDay = calendar.getActualMaximum(5);
            calendar.set(5, Math.min(getBillingDay(), maxMonthDay));
            billingCycleEnd = calendar.getTimeInMillis();
        }
        // Clamped to zero and one ms late, so the check runs with now at or past dailyResetTime
        // and flag 1 set.
        long delayTillReset = Math.max(0L, dailyResetTime - currentTime);
        handler.postDelayed(checkTask, delayTillReset + 1L);
    }

    final synchronized void rescheduleCheck() {
        // Removes the pending post first so only one check chain stays queued.
        handler.removeCallbacks(checkTask);
        schedulePeriods(7);
    }

    private byte getBillingDay() {
        return billingDay == 0 ? (byte)1 : billingDay;
    }

    public final synchronized long getCycleStart() {
        Calendar calendar = TimeRange.todayCalendar();
        // Before the billing day the cycle began last month: billing day 31 on Mar 10 gives Feb
        // 28, or 29 in a leap year.
        if (calendar.get(5) < getBillingDay())
            calendar.add(2, -1);
        int maxMonthDay = calendar.getActualMaximum(5);
        calendar.set(5, Math.min(getBillingDay(), maxMonthDay));
        return calendar.getTimeInMillis();
    }

}
