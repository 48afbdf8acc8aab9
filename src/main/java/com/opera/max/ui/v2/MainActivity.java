/*
 * Hosts the main screen: a pager of card fragments, an options menu with a savings switch, and a
 * chain of prompts shown on resume. onCreate builds the pager, restoring saved pages when a state
 * bundle exists, then handles launch extras and opens a snapshot of this month's cellular traffic
 * whose record feeds the WAP prompt check. Further setup waits until the pager's first draw posts
 * PagerDrawnEvent. onResume and onPause toggle the snapshot, the savings button and the VPN state
 * listener as a pair, and onDestroy undoes what onCreate registered. The static helpers take the
 * activity as an argument and read or change its fields.
 */
package com.opera.max.ui.v2;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;

import com.opera.max.RunMode;
import com.opera.max.sms.SmsManager2;
import com.opera.max.ui.drarino.ApnGuideDialog;
import com.opera.max.ui.drarino.DrarinoAboutActivity;
import com.opera.max.ui.drarino.DrarinoConfirmDialogFragment;
import com.opera.max.ui.drarino.DrarinoFAQActivity;
import com.opera.max.ui.drarino.DrarinoScreenLockUsageActivty;
import com.opera.max.ui.drarino.DrarinoSettingsActivity;
import com.opera.max.ui.drarino.ProgressDialogFragment;
import com.opera.max.ui.drarino.TrafficFlowChartFragment;
import com.opera.max.util.ApnResolver;
import com.opera.max.util.DefaultTimeSource;
import com.opera.max.util.EventBusHelper;
import com.opera.max.util.FeatureFlags;
import com.opera.max.util.StatisticsReporter;
import com.opera.max.util.TimeRange;
import com.opera.max.web.ApplicationManager;
import com.opera.max.web.AppChangeListener;
import com.opera.max.web.CounterSnapshot;
import com.opera.max.web.CardType;
import com.opera.max.web.DataCallback;
import com.opera.max.web.Ipv6Manager;
import com.opera.max.web.NetworkStateReceiver;
import com.opera.max.web.NetworkType;
import com.opera.max.web.NetworkType2;
import com.opera.max.web.TetherMonitor;
import com.opera.max.web.TrafficFilter;
import com.opera.max.web.TrafficRecord2;
import com.opera.max.web.UsageFilter;
import com.opera.max.web.VpnHelper;
import com.opera.max.web.VpnStateListener;
import com.opera.max.web.VpnStateManager;
import com.opera.max.web.WebDataManager;
import com.trafficctr.miui.R;
import com.umeng.fb.DrarinoFeedbackManager;
import com.umeng.update.UmengUpdateAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MainActivity extends ChineseLocaleActivity {
	/**
	 * Static, so the gap between WAP prompts is kept across activity instances in the same
	 * process; 0 means no prompt shown yet.
	 */
	private static long sWapPromptLastTime;
	/**
	 * 30 * 60 * 1000 = 1,800,000 ms, half an hour.
	 */
	private static final long WAP_PROMPT_INTERVAL = 30 * 60 * 1000;
	MainActivityViewPager viewPager;
	PageAdapter pageAdapter;
	PageTabControl pageTabs;
	/**
	 * True between onResume and onPause; onCreateOptionsMenu uses it to decide whether a freshly
	 * created savings button needs SHOW.
	 */
	boolean resumed;
	/**
	 * False until the end of the first onResume, so the VPN approval request is only tried on that
	 * first resume.
	 */
	private boolean firstResume;
	/**
	 * Page 0 is the only page that shows the savings menu item and lets Back close the chart
	 * slide.
	 */
	int currentPage;
	/**
	 * Set when a manual upgrade check starts so a second tap does not start another; cleared
	 * through clearUpgrading.
	 */
	boolean upgrading;
	ProgressDialogFragment progressDialog;
	final AppUpdateListener updateListener = new AppUpdateListener(this);
	CounterSnapshot trafficMonitor;
	/**
	 * Latest record read from trafficMonitor; null until startTrafficMonitor runs, and the WAP
	 * check then shows nothing.
	 */
	TrafficRecord2 trafficSummary;
	/**
	 * Main-thread handler; onDestroy drops all of its pending callbacks.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	private Menu optionsMenu;
	private SavingsOnOffButton savingsButton;

	static void openDialog(MainActivity activity, DialogFragment dialog) {
		activity.showDialog(dialog);
	}

	static void openPage(MainActivity activity, Class fragmentClass) {
		activity.ensurePage(fragmentClass);
	}

	/**
	 * Drops the progress dialog reference and returns null; clearUpgrading below works the same
	 * way and returns false.
	 */
	static ProgressDialogFragment clearProgressDialog(MainActivity activity) {
		activity.progressDialog = null;
		return null;
	}

	static boolean clearUpgrading(MainActivity activity) {
		activity.upgrading = false;
		return false;
	}

	/**
	 * The tab stub is inflated only the first time; later calls reuse the tabs, rebind them to the
	 * pager and hide them again before TabsInitTask is posted to run after the current main-thread
	 * work.
	 */
	static void setupPageTabs(MainActivity activity) {
		if (activity.pageTabs == null) {
			((ViewStub) activity.findViewById(R.id.page_tab_control_stub)).inflate();
			activity.pageTabs = (PageTabControl) activity.findViewById(R.id.v2_page_tabs);
		}
		activity.pageTabs.setVisibility(View.INVISIBLE);
		activity.pageTabs.setViewPager(activity.viewPager);
		activity.pageTabs.setOnPageChangeListener(new TabPageChangeListener(activity));
		activity.handler.post(new TabsInitTask(activity));
	}

	/**
	 * Umeng updates are routed to updateListener without an automatic popup and may check on any
	 * network; feedback is then initialized and synced.
	 */
	static void initUmeng(MainActivity activity) {
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateListener(activity.updateListener);
		DrarinoFeedbackManager.getInstance().init(activity.getApplicationContext());
		DrarinoFeedbackManager.getInstance().sync();
	}

	static void checkForUpdate(MainActivity activity) {
		UmengUpdateAgent.update(activity);
	}

	/**
	 * Runs each time the pager posts PagerDrawnEvent, which it does once, after its first draw.
	 * Main init and the service start follow at once; the refresh follows 1000 ms later.
	 */
	public void onEvent(PagerDrawnEvent event) {
		handler.post(new MainInitTask(this));
		handler.post(new BoostServiceStarter(this));
		handler.postDelayed(new DelayedRefreshTask(this), 1000L);
	}

	/**
	 * Adds a page of the given class only if the adapter has none; the class needs a public
	 * no-argument constructor, and a failure to create it is printed and ignored.
	 */
	private void ensurePage(Class fragmentClass) {
		if (this.pageAdapter.indexOf(fragmentClass) < 0) {
			try {
				BaseCardFragment newPage = (BaseCardFragment) fragmentClass.newInstance();
				this.pageAdapter.addPage(newPage);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Reads this month's cellular counters again, for the WAP prompt's check.
	 */
	final void refresh() {
		if (this.trafficMonitor != null)
			this.trafficSummary = this.trafficMonitor.updateSubscription();
	}

	private void releaseTrafficMonitor() {
		if (this.trafficMonitor != null)
			this.trafficMonitor.release();
	}

	/**
	 * Any earlier snapshot is released first; a record is read right after creation so
	 * trafficSummary is set before onResume's WAP check.
	 */
	final void startTrafficMonitor() {
		releaseTrafficMonitor();

		NetworkType[] carriers = {NetworkType.CARRIER_CELLULAR};
		TrafficFilter queryFilter = TrafficFilter.forUid(-3, carriers);
		this.trafficMonitor = WebDataManager.getInstance(this).queryCounterSnapshot(
				TimeRange.thisMonthRange(), queryFilter, this.dataCallback);
		this.trafficMonitor.setFilter(this.vpnStatusHandler);
		this.trafficSummary = this.trafficMonitor.updateSubscription();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		EventBusHelper.register(this);
		setContentView(R.layout.main_activity);

		// Pages from a saved state are restored by index; only the daily page is created fresh
		// when missing, the other three come back only if restored.
		BaseCardFragment freeTabCard = null;
		BaseCardFragment firewallCard = null;
		BaseCardFragment moreCard = null;
		BaseCardFragment tagCard = null;

		viewPager = (MainActivityViewPager) findViewById(R.id.v2_view_pager);
		pageAdapter = new PageAdapter(this);

		if (savedInstanceState != null) {
			freeTabCard = pageAdapter.restorePage(0);
			firewallCard = pageAdapter.restorePage(1);
			moreCard = pageAdapter.restorePage(2);
			tagCard = pageAdapter.restorePage(3);
		}

		pageAdapter.addPage(freeTabCard == null
				? new DailyFragment()
				: freeTabCard);

		if (firewallCard != null)
			pageAdapter.addPage(firewallCard); 

		if (moreCard != null)
			pageAdapter.addPage(moreCard);

		if (tagCard != null)
			pageAdapter.addPage(tagCard); 

		// The adapter must be set before handleIntentExtras, which looks pages up and moves the
		// pager.
		viewPager.setAdapter(pageAdapter);
		if (getIntent() != null)
			handleIntentExtras(getIntent());

		Ipv6Manager.getInstance(getApplicationContext()).addListener(
				this.appChangeHandler);
		startTrafficMonitor();

		// Silent run is one-shot: the flag is cleared here, and the mode is forced back to NONE.
		if (com.opera.max.AppSettings.getInstance().isSilentlyRun()) {
			com.opera.max.AppSettings.getInstance().setMode(RunMode.NONE);
			com.opera.max.AppSettings.getInstance().setFlag("RUN_SILENTLY", false);
			if (VpnHelper.canResumeVpn(this)) {
				VpnHelper.toggleVpn(this);
			}
		}

		// The SMS retry runs only when traffic queries are enabled and tryAcquire grants the
		// "PackageUsage.check" key with argument 2.
		if (FeatureFlags.isTrafficQueryEnabled(getApplicationContext())
				&& DefaultTimeSource.getInstance().tryAcquire(
						"PackageUsage.check", 2)) {
			SmsManager2.getInstance().retryIfNotSupported();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Makes the icons of the overflow menu items visible.
		try {
			Method m = Class.forName("com.android.internal.view.menu.MenuBuilder").getDeclaredMethod(
					"setOptionalIconsVisible",boolean.class);
			m.setAccessible(true);
			m.invoke(menu, true);
		} catch(Exception e) {
		}

		// A rebuilt menu brings a new switch, so the old one first gets HIDE (only if it was
		// shown) and REMOVE, then is dropped.
		if (this.savingsButton != null) {
			if (this.resumed)
				this.savingsButton.onLifecycleEvent(LifecycleEvent.HIDE);

			this.savingsButton.onLifecycleEvent(LifecycleEvent.REMOVE);
			this.savingsButton = null;
		}

		getMenuInflater().inflate(R.menu.drarino_menu, menu);
		MenuItem item = menu.findItem(R.id.drarino_menu_item_more);
		SubMenu subMenu = item.getSubMenu();
		MenuItem exitItem = subMenu.add(R.string.drarino_exit_title);
		exitItem.setIcon(R.drawable.drarino_menu_exit);
		exitItem.setOnMenuItemClickListener(new ExitMenuClickListener(this));

		this.savingsButton = (SavingsOnOffButton) menu.findItem(
				R.id.v2_menu_item_savings).getActionView().findViewById(
				R.id.v2_switch_savings);

		ViewConfiguration viewConfig = ViewConfiguration.get(this);
		// On devices with a permanent menu key, the dimension is added to the switch's right
		// padding and the other three paddings are kept.
		if (viewConfig.hasPermanentMenuKey()) {
			int dimensionPixelOffset = getResources().getDimensionPixelOffset(
					R.dimen.v2_padding_switch_savings_no_overlay_menu_right);
			this.savingsButton
					.setPadding(
							this.savingsButton.getPaddingLeft(),
							this.savingsButton.getPaddingTop(),
							(dimensionPixelOffset + this.savingsButton.getPaddingRight()),
							this.savingsButton.getPaddingBottom());
		}

		// A switch created while already resumed would miss the SHOW sent from onResume, so it
		// gets one here.
		if (this.resumed)
			this.savingsButton.onLifecycleEvent(LifecycleEvent.SHOW);

		this.optionsMenu = menu;
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem settingsMenuItem = menu.findItem(R.id.v2_menu_item_savings);
		if (settingsMenuItem != null)
			settingsMenuItem.setVisible(this.currentPage == 0);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
			case R.id.drarino_menu_item_upgrade :
				StatisticsReporter.reportManualUpgradeClicked();

				// While an upgrade check is pending, further taps only report the click.
				if (!this.upgrading) {
					this.upgrading = true;

					this.progressDialog = ProgressDialogFragment
							.newInstance(getText(R.string.drarino_upgrade_progress));
					showDialog(this.progressDialog);
					UmengUpdateAgent.update(this);
				}
				break;
			case R.id.drarino_menu_item_exception_report : {
				StatisticsReporter.reportExceptionUploadLaunched();
				Intent intent = new Intent(this, ExceptionReportActivity.class);
				startActivity(intent);
			}
			break;
			case R.id.drarino_menu_item_about : {
				StatisticsReporter.reportAboutPageLaunched();
				Intent intent = new Intent(this, DrarinoAboutActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right_to_left,
						R.anim.slide_out_right_to_left);
				break;
			}
			case R.id.drarino_menu_item_settings : {
				StatisticsReporter.reportSettingPageLaunched();
				Intent intent = new Intent(this, DrarinoSettingsActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right_to_left,
						R.anim.slide_out_right_to_left);
				break;
			}
			case R.id.drarino_menu_item_faq : {
				StatisticsReporter.reportFaqPageLaunched();
				Intent intent = new Intent(this, DrarinoFAQActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right_to_left,
						R.anim.slide_out_right_to_left);
				break;
			}
			default :
				handled = false;
		}
		return handled;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		StatisticsReporter.reportSettingsMenuDisplayed();
		return super.onMenuOpened(featureId, menu);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Menu key release opens the "more" submenu directly once the options menu exists; before
		// that the key goes to the default handling.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_MENU)
				&& (event.getAction() == KeyEvent.ACTION_UP)
				&& (this.optionsMenu != null)) {
			this.optionsMenu.performIdentifierAction(R.id.drarino_menu_item_more, 1);
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onBackPressed() {
		// On page 0, Back first hides a visible chart slide and consumes the press; otherwise the
		// default handling runs.
		if (this.currentPage == 0) {
			TrafficFlowChartFragment chartFragment = (TrafficFlowChartFragment) getFragmentManager()
					.findFragmentByTag("TrafficFlowChartFragment");
			if ((chartFragment != null) && (!chartFragment.isHidden())) {
				chartFragment.hideSlide();
				return;
			}
		}
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Undoes onResume: the listener is removed, the snapshot disabled and the switch hidden,
		// then resumed is cleared.
		VpnStateManager.getInstance(this).removeListener(this.vpnStateHandler);
		setMonitorEnabled(false);
		updateSavingsButton(LifecycleEvent.HIDE);
		this.resumed = false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		TetherMonitor.getInstance().showTetherEnabledToast();
		// The extra is removed after reporting, so a later onStart with the same intent does not
		// report the click again.
		if ((getIntent() != null)
				&& getIntent()
						.hasExtra("notification_launched_activity")) {
			getIntent().removeExtra("notification_launched_activity");
			StatisticsReporter.reportMasterNotificationClicked();
		}

		StatisticsReporter
				.reportMainActivityDisplayed(VpnStateManager.getInstance(
						this).getConnectionState().name());
	}

	@Override
	protected void onResume() {
		super.onResume();
		setMonitorEnabled(true);
		updateSavingsButton(LifecycleEvent.SHOW);
		VpnStateManager.getInstance(this).addListener(this.vpnStateHandler);

		boolean permissionShown = false;
		// Bit 1 is set when direct mode is off and bit 2 when the mobile network is active; with
		// both the flag is 3, and a flag of 0 skips the request.
		if (!this.firstResume) {
			int requestFlag = 0;
			if (!AppSettings.getInstance(this).isEnabled(
					SettingKey.VPN_DIRECT_MODE)) {
				requestFlag |= 1;
			}
			if (ApplicationManager.getInstance(this).isActive(NetworkType2.MOBILE)) {
				requestFlag |= 2;
			}
			if (requestFlag > 0) {
				permissionShown = VpnApprovalActivity.requestApproval(this,
						requestFlag);
			}
		}

		// The IPv6 dialog does not set permissionShown, so the saving or WAP prompt can still
		// follow it in the same resume.
		if ((!permissionShown)
				&& (Ipv6Manager.getInstance(getApplicationContext()).isEnabled())) {
			IPv6DialogActivity.start(this);
		}

		// The saving prompt is shown once: it is skipped when direct mode is on or the shown flag
		// is set, appears only on Wi-Fi, and sets the flag when shown.
		if (!permissionShown) {
			if (AppSettings.getInstance(this).isEnabled(
					SettingKey.VPN_DIRECT_MODE)
					|| com.opera.max.AppSettings.getInstance().hasSavingPromptShown()) {
			} else {
				NetworkInfo networkInfo = NetworkStateReceiver.getInstance(
						this).getActiveNetwork();
				if ((networkInfo != null)
						&& (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)) {
					String actionPrompt = getString(R.string.drarino_apn_saving_prompt_for_wifi);
					String message = getString(R.string.drarino_apn_saving_foreshow_for_cellular);
					DrarinoConfirmDialogFragment dialog = DrarinoConfirmDialogFragment
							.newInstance(getText(R.string.drarino_apn_saving_prompt_title),
									actionPrompt,message,
									getText(R.string.drarino_apn_saving_prompt_confirm), null,null);
					dialog.setExtraTextSize(getResources().getDimensionPixelSize(R.dimen.drarino_large_text_size));
					showDialog(dialog);
					com.opera.max.AppSettings.getInstance().setFlag("saving_prompt_has_shown", true);

					permissionShown = true;
				}
			}
		}

		// The WAP check runs only if neither the approval request nor the saving prompt was shown
		// in this resume.
		if (!permissionShown)
			maybeShowWapPrompt();

		this.resumed = true;
		this.firstResume = true;

		logPageSelected(this.viewPager.getCurrentItem());

		// Pending update results held by updateListener are flushed once the activity is resumed.
		if (this.updateListener.hasPending())
			this.updateListener.flushPending();
	}

	private void setMonitorEnabled(boolean enabled) {
		if (this.trafficMonitor != null) {
			this.trafficMonitor.setEnabled(enabled);
			if (enabled)
				this.trafficSummary = this.trafficMonitor.updateSubscription();
		}
	}

	final boolean maybeShowWapPrompt() {
		boolean promptShown = false;
		long currentTime = System.currentTimeMillis();
		// A prompt is allowed when none was shown yet or 1,800,000 ms have passed; a prompt
		// 1,000,000 ms ago still blocks it.
		boolean canShow = sWapPromptLastTime <= 0
				|| (currentTime - sWapPromptLastTime) >= WAP_PROMPT_INTERVAL;
		if (canShow
				&& !AppSettings.getInstance(getApplicationContext())
						.isEnabled(SettingKey.VPN_DIRECT_MODE)
				&& com.opera.max.AppSettings.getInstance().needsApnCheck()) {
			String apnType = ApnResolver.getApnType(this);
			// Needs an APN type containing "WAP" in any case, at least 3145728 bytes (3 MiB) of
			// cellular traffic this month and at most 1024 bytes saved; 4 MiB used with 0 saved
			// qualifies.
			if (!TextUtils.isEmpty(apnType)
					&& apnType.toUpperCase().contains("WAP")
					&& this.trafficSummary != null
					&& this.trafficSummary.getTotalBytes() >= 3145728L
					&& this.trafficSummary.getSavedBytes() <= 1024L) {
				showDialog(new ApnGuideDialog());
				// The time is recorded only when the dialog is shown, so a failed check does not
				// restart the interval.
				sWapPromptLastTime = currentTime;
				promptShown = true;
			}
		}
		return promptShown;
	}

	/**
	 * Indexes 0 to 2 report the daily, firewall and monthly tabs; any other index reports nothing.
	 */
	static void logPageSelected(int pageIndex) {
		switch (pageIndex) {
			case 0 : {
				StatisticsReporter.reportDailyTabDisplayed();
				break;
			}
			case 1 : {
				StatisticsReporter.reportFirewallTabDisplayed();
				break;
			}
			case 2 : {
				StatisticsReporter.reportMonthlyTabDisplayed();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Removes posted init, service and delayed refresh tasks so none runs on a destroyed
		// activity.
		this.handler.removeCallbacksAndMessages(null);
		Ipv6Manager.getInstance(getApplicationContext()).removeListener(
				this.appChangeHandler);
		updateSavingsButton(LifecycleEvent.REMOVE);
		UmengUpdateAgent.setUpdateListener(null);
		this.updateListener.clearPending();
		EventBusHelper.unregister(this);
		releaseTrafficMonitor();
		super.onDestroy();
		this.fix_Leak();
	}

	// Clears framework-held static references that would otherwise keep this activity alive.
	private void fix_Leak() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

			Method finishInputLockedMethod = InputMethodManager.class.getDeclaredMethod("finishInputLocked");
			finishInputLockedMethod.setAccessible(true);
			finishInputLockedMethod.invoke(imm);
		} catch (Throwable e) {
		}

		try {
			Field sCachedField = Class.forName("android.text.TextLine").getDeclaredField("sCached");
			sCachedField.setAccessible(true);
			Object[] cached = (Object[]) sCachedField.get(null);
			// Entries are cleared while holding the array's own lock; a null array is turned into
			// an exception that the catch below swallows like any other failure.
			if (cached != null) {
				synchronized (cached) {
					for (int i = 0; i < cached.length; ++i)
						cached[i] = null;
				}
			} else {
				throw new Exception("No sCached field");
			}
		} catch (Throwable e) {
		}
	}

	private void updateSavingsButton(LifecycleEvent event) {
		if (this.savingsButton != null)
			this.savingsButton.onLifecycleEvent(event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.hasExtra("notification_launched_activity")) {
			StatisticsReporter.reportMasterNotificationClicked();
		}

		handleIntentExtras(intent);
	}

	/**
	 * EXTRA_SHOW_FRAGMENT selects the target: the sleep mode card adds and scrolls the blocked
	 * apps page, home and enable saving move to the daily page, screen lock starts its activity,
	 * and any other value does nothing.
	 */
	private void handleIntentExtras(Intent intent) {
		String showFragment = intent.getStringExtra("EXTRA_SHOW_FRAGMENT");
		if (CardType.SleepModeCard.name().equals(showFragment)) {
			ensurePage(BlockedAppsFragment.class);
			int pageIndex = this.pageAdapter.indexOf(BlockedAppsFragment.class);
			if (pageIndex >= 0) {
				this.viewPager.setCurrentItem(pageIndex, false);
				BlockedAppsFragment baf = (BlockedAppsFragment) this.pageAdapter
						.getPage(pageIndex);
				baf.scrollToTop();
			}
		} else if (CardType.HomePage.name().equals(showFragment)
				|| CardType.EnableSaving.name().equals(showFragment)) {
			int pageIndex = this.pageAdapter.indexOf(DailyFragment.class);
			if (pageIndex >= 0) {
				this.viewPager.setCurrentItem(pageIndex, false);
			}

			if (CardType.EnableSaving.name().equals(showFragment)) {
				// Only on API 14 and 15 is a close-system-dialogs broadcast sent before savings
				// are enabled.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
						&& Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
					sendBroadcast(new Intent(
							Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
				}

				VpnHelper.enableSavings(this, true);
			}
		} else if (CardType.ScreenLock.name().equals(showFragment)) {
			startActivity(new Intent(this, DrarinoScreenLockUsageActivty.class));
		}
	}

	/**
	 * Any fragment tagged "dialog" is removed in the same transaction that shows the new one, so
	 * at most one such dialog is kept.
	 */
	private void showDialog(DialogFragment dialog) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment prev = fm.findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}

		dialog.show(ft, "dialog");
	}

	/**
	 * Built when the activity is constructed: the first two are handed to the traffic snapshot,
	 * the VPN state listener is registered in onResume and the IPv6 listener in onCreate.
	 */
	private final DataCallback dataCallback = new MainActivityRefreshListener(this);
	private final UsageFilter vpnStatusHandler = new VpnStatusHandler(this);
	private final VpnStateListener vpnStateHandler = new VpnStateHandler(this);
	private final AppChangeListener appChangeHandler = new IPv6StateListener(this);

}
