/*
 * Shows one app's traffic in two tabs of a ViewPager: a daily fragment and a monthly fragment that
 * share one IconsCache. launch() packs the app id, tab index and span start into an intent. Both
 * onCreate and onNewIntent pass that intent to handleIntent, which sets the app on both fragments,
 * titles the action bar, selects the tab and gives each fragment its day or month range.
 */
package com.opera.max.ui.v2;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.opera.max.util.AppDetailsTrigger;
import com.opera.max.util.StatisticsReporter;
import com.opera.max.util.TimeRange;
import com.opera.max.web.ApplicationManager;
import com.opera.max.web.IconsCache;
import com.trafficctr.miui.R;

public class AppDetailsActivity extends BackNavActivity {

	private ViewPager viewPager;
	final AppDailyFragment currentSpanModel = new AppDailyFragment();
	final AppMonthlyFragment previousSpanModel = new AppMonthlyFragment();
	private IconsCache appDataHelper;

	/**
	 * Statistics are reported only when the id resolves to a name. NEW_TASK allows callers without
	 * an activity, and SINGLE_TOP with REORDER_TO_FRONT routes the intent to a running instance's
	 * onNewIntent.
	 */
	public static void launch(Context context, int appId, long spanStart, boolean isCurrent, AppDetailsTrigger trigger) {
		String appName = ApplicationManager.getInstance().getAppName(appId);
		if (appName != null) {
			StatisticsReporter.reportAppDetailsDisplayed(appName, trigger);
		}

		Intent intent = new Intent(context, AppDetailsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra(EXTRA_APP_ID, appId);
		intent.putExtra(EXTRA_TAB_INDEX, isCurrent ? TAB_CURRENT : TAB_PREVIOUS);
		intent.putExtra(EXTRA_SPAN_START, spanStart);
		context.startActivity(intent);
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.slide_in_right_to_left, R.anim.slide_out_right_to_left);
		}
	}

	/**
	 * Extra keys are prefixed with the class name so they cannot collide with other extras.
	 */
	private static final String EXTRA_APP_ID = AppDetailsActivity.class
			.getName() + ".EXTRA_APP_ID";
	private static final String EXTRA_TAB_INDEX = AppDetailsActivity.class
			.getName() + ".EXTRA_TAB_INDEX";
	private static final String EXTRA_SPAN_START = AppDetailsActivity.class
			.getName() + ".EXTRA_SPAN_START";

	/**
	 * These values are passed straight to PageTabControl.setCurrentTab.
	 */
	private static final int TAB_CURRENT = 0;
	private static final int TAB_PREVIOUS = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A single cache serves both fragments and is closed in onDestroy.
		appDataHelper = new IconsCache(this, 1);
		currentSpanModel.setIconsCache(appDataHelper);
		previousSpanModel.setIconsCache(appDataHelper);
		setContentView(R.layout.top_tab_activity);

		viewPager = (ViewPager) findViewById(R.id.v2_view_pager);
		AppDetailsPagerAdapter pagerAdapter = new AppDetailsPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);

		PageTabControl tabControl = (PageTabControl) findViewById(R.id.v2_page_tabs);
		tabControl.setViewPager(viewPager);

		AppDetailsPagerListener pageListener = new AppDetailsPagerListener(this);
		tabControl.setOnPageChangeListener(pageListener);

		handleIntent(getIntent());
	}

	@Override
	protected void onStart() {
		super.onStart();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (appDataHelper != null) {
			appDataHelper.close();
			appDataHelper = null;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	@Override
	public void finish() {
		super.finish();
		// Plays the reverse of the slide pair used in launch.
		overridePendingTransition(R.anim.slide_in_left_to_right, R.anim.slide_out_left_to_right);
	}

	private void handleIntent(Intent intent) {
		assert intent != null;
		if (intent == null) {
			return;
		}

		// -3 marks a missing app id, the same unset value the cards use.
		int appId = intent.getIntExtra(EXTRA_APP_ID, -3);
		assert appId != -3;
		if (appId != -3) {
			currentSpanModel.setAppId(appId);
			previousSpanModel.setAppId(appId);

			ActionBar actionBar = getActionBar();
			assert actionBar != null;
			if (actionBar != null) {
				actionBar.setTitle(getString(R.string.v2_app_specific_title, ApplicationManager.getInstance(this).getAppName(appId)));
			}
		}

		int tabIndex = intent.getIntExtra(EXTRA_TAB_INDEX, -1);
		// Any other index, including the -1 used when the extra is missing, skips tab and range
		// setup.
		assert tabIndex == TAB_CURRENT || tabIndex == TAB_PREVIOUS;

		if (tabIndex == TAB_CURRENT || tabIndex == TAB_PREVIOUS) {
			PageTabControl tabControl = (PageTabControl) findViewById(R.id.v2_page_tabs);
			tabControl.setCurrentTab(tabIndex);

			long spanDate = intent.getLongExtra(EXTRA_SPAN_START, -1);
			assert spanDate >= 0;
			if (spanDate >= 0) {
				long monthStart = TimeRange.startOfMonth(spanDate);
				// The day range uses the given date unless the previous tab is opened for a span
				// in this month; then it uses today. For example, a date earlier this month gives
				// today on the previous tab and that date on the current tab.
				long dayStart = tabIndex != TAB_PREVIOUS || monthStart != TimeRange.startOfThisMonth() ?
						TimeRange.startOfDay(spanDate) :
						TimeRange.startOfToday();
				// Each length is the next boundary minus the start, so the range covers one
				// calendar day or one calendar month.
				currentSpanModel.setDate(new TimeRange(dayStart, TimeRange.addDays(dayStart, 1) - dayStart));
				previousSpanModel.setUsageData(new TimeRange(monthStart, TimeRange.addMonths(monthStart, 1) - monthStart));
			}
		}
	}
}
