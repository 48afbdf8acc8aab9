/*
 * Runs an app-scan animation and then shows the scan results, inside a screen that asks for VPN
 * permission. AppScanView reports progress and completion back through the AppScanListener
 * methods, and the same icon cache is shared with the results list. showResults swaps the scan
 * frame for the result frame, wires the skip and retry buttons and shows the average predicted
 * saving rate. The VPN outcome sets direct mode, decides whether to finish and is reported to
 * statistics.
 */
package com.opera.max.ui.drarino;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.opera.max.ui.v2.AppSettings;
import com.opera.max.ui.v2.SettingKey;
import com.opera.max.util.StatisticsReporter;
import com.opera.max.util.VpnApprovalDecision;
import com.opera.max.web.IconsCache;
import com.trafficctr.miui.R;

public class DrarinoAppScanActivity extends VpnPermissionActivity implements AppScanListener {

    public static boolean scanInProgress = false;
    private IconsCache iconsCache;
    private TextView progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drarino_app_scan);
        // Created here and handed to both the scan view and, later, the results list; onDestroy
        // releases it and nulls it so it is released only once.
        iconsCache = new IconsCache(this, 32);
        progressView = (TextView) findViewById(R.id.progressView);
        AppScanView scanView = (AppScanView) findViewById(R.id.app_scan_view);
        scanView.setListener(this);
        scanView.setIconsCache(iconsCache);
        scanView.setAnimationDuration(3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (iconsCache != null) {
            iconsCache.release();
            iconsCache = null;
        }
    }

    /**
     * Back presses do nothing, so this screen cannot be left with the back key.
     */
    @Override
    public void onBackPressed() {
        // Consume
    }

    @Override
    public final void showProgress(int progress) {
        progressView.setText(String.valueOf(progress));
    }

    @Override
    public final void showResults() {
        findViewById(R.id.scan_frame).setVisibility(View.GONE);
        findViewById(R.id.result_frame).setVisibility(View.VISIBLE);
        AppScanResultListView appScanResultList = (AppScanResultListView) findViewById(R.id.appScanResultList);
        appScanResultList.setIconsCache(iconsCache);

        final View startButton = findViewById(R.id.text_scan_skip);

        startButton.setOnClickListener(new DrarinoAppScanStartListener(this));

        final View retryButton = findViewById(R.id.drarino_button_enable_saving);
        retryButton.setOnClickListener(new DrarinoAppScanRetryListener(this));

        // Update saving rate prediction
        float savingRatePrediction = appScanResultList.getAverageSavingRate();
        TextView savingRateText = (TextView) findViewById(R.id.text_predict_saving_rate);
        // "%.0f" rounds to a whole number, so 37.6 is shown as "38", formatted in the default
        // locale.
        savingRateText.setText(String.format("%.0f", savingRatePrediction));
    }

    @Override
    public final void onResult(VpnPermissionResult result) {
        AppSettings appSettings = AppSettings.getInstance(DrarinoAppScanActivity.this);
        // Direct mode is switched on for every result except ACCEPT.
        appSettings.setEnabled(SettingKey.VPN_DIRECT_MODE, result != VpnPermissionResult.ACCEPT);
    }

    @Override
    protected final boolean shouldFinish(VpnPermissionResult vpnPermissionResult) {
        // Only an accepted permission finishes the activity; other results leave it open.
        if (vpnPermissionResult==VpnPermissionResult.ACCEPT)
            return true;
        else
            return false;
    }

    @Override
    protected final void finishActivity() {
        super.finishActivity();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public final void onFinished(VpnPermissionResult result) {
        super.onFinished(result);
        // Reports ALLOWED only for ACCEPT and DENIED for every other result.
        StatisticsReporter.reportVpnApprovalResult(result == VpnPermissionResult.ACCEPT
                ? VpnApprovalDecision.ALLOWED
                : VpnApprovalDecision.DENIED, 1);
    }
}
