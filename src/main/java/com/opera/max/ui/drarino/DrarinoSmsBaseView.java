/*
 * Base for views that show SMS-queried data usage. While shown, the view installs its callback as
 * SmsManager2's result listener; it routes each result to the subclass hooks applyUsage or
 * onQueryError, and sets the listener to null when removed. Settings screens, dialogs and the
 * purchase page are all launched through the host BaseCardFragment, so setFragment must be called
 * before any of those methods. startQuery and resetQuery first check that a network is available;
 * without one they only show a no-network toast.
 */
package com.opera.max.ui.drarino;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.opera.max.BoostApplication;
import com.opera.max.custom_views.VisibilityLayout;
import com.opera.max.sms.SmsCallback;
import com.opera.max.sms.SmsManager2;
import com.opera.max.sms.SmsResult;
import com.opera.max.sms.SmsUsage;
import com.opera.max.sms.SmsUsageEntry;
import com.opera.max.operator.sms.SmsError;
import com.opera.max.ui.v2.BaseCardFragment;
import com.opera.max.ui.v2.WebActivity;
import com.opera.max.util.Carrier;
import com.opera.max.util.DeviceUtils;
import com.opera.max.util.StatisticsReporter;
import com.opera.max.util.ToastManager;
import com.trafficctr.miui.R;

public abstract class DrarinoSmsBaseView extends VisibilityLayout {
    /**
     * Created once per instance in every constructor and handed to SmsManager2 in onShown, so the
     * same object is registered each time the view is shown.
     */
    protected final SmsCallback queryCallback;
    /**
     * Host fragment used for starting activities, reaching its activity and finding its fragment
     * manager; null until setFragment is called.
     */
    protected BaseCardFragment fragment;

    protected abstract void applyUsage(SmsUsage smsUsage, boolean refreshed);

    protected abstract void onQueryError();

    protected abstract void showRefreshPrompt();

    public DrarinoSmsBaseView(Context context) {
        super(context);
        this.queryCallback = new DrarinoQueryCallbackAdapter(this);
    }

    public DrarinoSmsBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.queryCallback = new DrarinoQueryCallbackAdapter(this);
    }

    public DrarinoSmsBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.queryCallback = new DrarinoQueryCallbackAdapter(this);
    }

    public void setFragment(BaseCardFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Any result other than SmsError.NO_ERROR, compared by identity, goes to onQueryError and the
     * usage is not applied.
     */
    protected final void onQueryResult(SmsUsage usage, SmsResult error, boolean refreshed) {
        if (error == SmsError.NO_ERROR) {
            applyUsage(usage, refreshed);
        } else {
            onQueryError();
        }
    }

    public final void openSettings() {
        Intent intent = new Intent(this.fragment.getActivity(), DrarinoSmsSettingsActivity.class);
        intent.putExtra(DrarinoSmsSettingsActivity.EXTRA_FULL_SETTING_MODE, true);
        // Request code 2 here and 1 in openSettingsForResult distinguish the two launches; the
        // fragment forwards requestCode to whichever child view is visible.
        this.fragment.startActivityForResult(intent, 2);
    }

    public final void openSettingsForResult() {
        this.fragment.startActivityForResult(new Intent(this.fragment.getActivity(), DrarinoSmsSettingsActivity.class), 1);
    }

    /**
     * QueryInProgressRunnable runs only with a network; it shows a progress toast and then calls
     * refreshQuery.
     */
    public final void startQuery() {
        runIfNetworkAvailable(new QueryInProgressRunnable(this));
    }

    /**
     * Shows the subclass's refresh prompt before asking SmsManager2 to refresh; this method does
     * no network check of its own.
     */
    protected final void refreshQuery() {
        showRefreshPrompt();
        SmsManager2.getInstance().refresh();
    }

    /**
     * Prefills the dialog with the current amounts divided by 1024. Each field stays an empty
     * string when there is no usage, when the total is not positive, or when the used amount is
     * negative.
     */
    public final void showUsageLimitDialog() {
        String totalAmount = "";
        String usedAmount = "";
        SmsUsage usage = SmsManager2.getInstance().getUsage();
        if (usage != null) {
            SmsUsageEntry entry = usage.getDefaultEntry();
            if (entry.totalAmount > 0) {
                // Integer division drops the remainder, e.g. 1500 gives "1" and 307200 gives
                // "300".
                totalAmount = String.format("%d", new Object[]{Integer.valueOf(entry.totalAmount / 1024)});
            }
            if (entry.usedAmount >= 0) {
                // Two decimals are kept, e.g. 1536 gives "1.50".
                usedAmount = String.format("%.2f", new Object[]{Double.valueOf(((double) entry.usedAmount) / 1024.0d)});
            }
        }
        // UsageLimitInputCallback writes the edited values back to SmsManager2, multiplying them
        // by 1024 again.
        showDialog(PackageUsageDialogFragment.newInstance(totalAmount, usedAmount, new UsageLimitInputCallback(this)));
    }

    /**
     * Runs the action synchronously on the calling thread when a network is available; otherwise
     * it shows only a toast and the action is dropped.
     */
    private static void runIfNetworkAvailable(Runnable runner) {
        Context context = BoostApplication.getAppContext();
        if (DeviceUtils.isNetworkAvailable(context)) {
            runner.run();
        } else {
            ToastManager.showToast(context, context.getResources().getString(R.string.drarino_sms_query_tips_no_network), 0);
        }
    }

    static boolean isCarrierUnicom() {
        return DeviceUtils.getCarrier(BoostApplication.getAppContext()) == Carrier.CU;
    }

    /**
     * Does nothing unless isCarrierUnicom holds; otherwise it reports the click and opens the
     * purchase page in WebActivity, with the device user id appended as a query parameter.
     */
    public final void openBuyPackage() {
        if (isCarrierUnicom()) {
            StatisticsReporter.reportCuPackageBuy();
            String title = getResources().getString(R.string.drarino_cu_package_buy);
            Activity activity = this.fragment.getActivity();
            WebActivity.open(activity,
                    "http://vno.vendor.example/unicom/?_u=" + DeviceUtils.getUserId(activity) + "&ref=max", title, true);
        }
    }

    /**
     * Within one transaction, any fragment already tagged "dialog" is removed before the new one
     * is shown under the same tag, so repeated calls replace the previous dialog instead of
     * stacking them.
     */
    public final void showDialog(DialogFragment dialogFragment) {
        FragmentManager fm = this.fragment.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        dialogFragment.show(ft, "dialog");
    }

    @Override
    protected final void onShown() {
        // Registering first means later results reach this view. A stored error is then replayed
        // through onQueryError, and a query still running brings up the refresh prompt.
        SmsManager2.getInstance().setResultListener(this.queryCallback);
        SmsManager2.getInstance();
        if (SmsManager2.getLastError() != SmsError.NO_ERROR) {
            onQueryError();
        }
        if (SmsManager2.getInstance().isBusy()) {
            showRefreshPrompt();
        }
    }

    @Override
    protected final void onRemoved() {
        // Stops results from reaching this view once it has been removed.
        SmsManager2.getInstance().setResultListener(null);
    }

    /**
     * Network-gated like startQuery; the runnable calls resetSession, which asks SmsManager2 to
     * recheck.
     */
    public final void resetQuery() {
        runIfNetworkAvailable(new ResetSessionRunnable(this));
    }

    protected static void resetSession() {
        SmsManager2.getInstance().recheck();
    }
}
