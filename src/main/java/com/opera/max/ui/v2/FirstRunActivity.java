/*
 * First-run screens in a pager. They are started by launchIfNeeded when the first-run flag is
 * unset or the user guide is due. onCreate builds the pager and a hidden page indicator, and
 * requests a home-screen shortcut once per activity instance. finishActivity sets the first-run
 * flag and fades out, and finishAndStartAppScan uses it before opening the app scan. Back sends
 * the task to the background instead of finishing.
 */
package com.opera.max.ui.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.opera.max.AppSettings;
import com.opera.max.ui.drarino.DrarinoAppScanActivity;
import com.opera.max.ui.drarino.VpnPermissionActivity;
import com.opera.max.ui.drarino.VpnPermissionResult;
import com.opera.max.util.LayoutRatios;
import com.opera.max.util.ShortcutInstaller;
import com.trafficctr.miui.R;

public class FirstRunActivity
        extends VpnPermissionActivity {
    /**
     * Two indicator colors, filled in onCreate before the indicator is set up.
     */
    final int[] indicatorColors;
    static final LayoutRatios touchArea = new LayoutRatios();
    private boolean shortcutCreated;

    public FirstRunActivity() {
        indicatorColors = new int[2];
    }

    // Leaves the first-run screens and opens the app scan.
    static void finishAndStartAppScan(FirstRunActivity activity) {
        activity.finishActivity();
        activity.startActivity(new Intent(activity, DrarinoAppScanActivity.class));
    }

	/**
	 * Starts the first-run screens when they have not been shown yet or the user guide is due.
	 * 
	 * @param context
	 * @return true if the first-run screens were started
	 */
    public static boolean launchIfNeeded(Context context) {
        // The guide is marked shown before launching, but FIRST_RUN_EXPERIENCE_SHOWN is only set
        // in finishActivity. A user who leaves without finishing sees these screens again on the
        // next check.
        if (!com.opera.max.ui.v2.AppSettings.getInstance(context).isEnabled(SettingKey.FIRST_RUN_EXPERIENCE_SHOWN) || AppSettings.getInstance().isUserGuideDue()) {
            AppSettings.getInstance().markUserGuideShown();
            context.startActivity(new Intent(context, FirstRunActivity.class));
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_activity_first_run);
        ViewPager viewPager = (ViewPager)findViewById(R.id.v2_first_run_view_pager);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        FirstRunPagerAdapter adapter = new FirstRunPagerAdapter(this);
        viewPager.setAdapter(adapter);

        indicatorColors[0] = getResources().getColor(R.color.v2_activity_first_run_indicator_color1);
        indicatorColors[1] = getResources().getColor(R.color.v2_activity_first_run_indicator_color3);
        CirclePageTabIndicator indicator = (CirclePageTabIndicator)findViewById(R.id.v2_first_run_page_tabs);
        indicator.setViewPager(viewPager);
        indicator.setColorProvider(adapter);
        // The indicator stays wired to the pager but is hidden.
        indicator.setVisibility(View.GONE);

        // shortcutCreated is a plain instance field that is not saved to the Bundle, so a new
        // instance of this activity starts with it false.
        if(!shortcutCreated){
        	Intent shortcutIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        	if(null != shortcutIntent){
        		if (!shortcutIntent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                	shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
       			}
				// NEW_TASK is added, and any package set on the launch intent is cleared before it
				// is used for the shortcut.
				shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				shortcutIntent.setPackage(null);
				
				Context context = getApplicationContext();
				String shortcutName = getResources().getString(R.string.v2_app_name);
				Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.v2_icon);
				ShortcutInstaller shortcutInstaller = new ShortcutInstaller(context, shortcutName, icon, shortcutIntent) ;
				shortcutInstaller.execute();
				shortcutCreated = true;
        	}
        }
    }

    @Override
    public void onBackPressed() {
        // Back keeps the first-run screen and only moves the task to the background.
        moveTaskToBack(true);
    }

    @Override
    protected final void finishActivity() {
        super.finishActivity();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Setting this flag makes launchIfNeeded return false unless the user guide becomes due.
        com.opera.max.ui.v2.AppSettings.getInstance(this).setEnabled(SettingKey.FIRST_RUN_EXPERIENCE_SHOWN, true);
    }

    @Override
    public final boolean shouldFinish(VpnPermissionResult result) {
        // Finishes whatever the VPN permission result is.
        return true;
    }
}
