/*
 * Shows the result of an SMS package query: the package total, the remaining amount, a progress
 * bar for the used share, and buttons for manual check, report, settings and purchase. The
 * base-class callbacks showRefreshPrompt, applyUsage and onQueryError move the controls between
 * the in-progress and enabled states. applyUsageValues stores the default usage entry, writes the
 * total, and sets or animates the bar. Because this view listens to the bar, onProgressChanged
 * then recomputes the remaining amount and its color from that stored entry. Amounts are
 * multiplied by 1024 before formatting, and Integer.MIN_VALUE marks an unknown amount, which is
 * shown as "?".
 */
package com.opera.max.ui.drarino;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.opera.max.sms.SmsManager2;
import com.opera.max.sms.SmsUsage;
import com.opera.max.sms.SmsUsageEntry;
import com.opera.max.util.ByteSizeFormatter;
import com.trafficctr.miui.R;

public class DrarinoSmsQueryResult extends DrarinoSmsBaseView implements ProgressListener {
    private Button manualQueryButton;
    private Button buyButton;
    private View reportView;
    /**
     * Holds the last applied default entry and is read by onProgressChanged. It stays null until
     * applyUsageValues has run, which onProgressChanged checks for.
     */
    private SmsUsageEntry usage;

    private TextView leftIndicator;
    private TextView leftValue;
    private TextView leftUnit;
    private TextView totalView;
    private CCWDrarinoColorableProgressBar usageProgressBar;
    private View settingEntrance;
    private TextView settingTitle;
    /**
     * Format string with one argument, loaded once during inflation and filled by
     * applyUsageValues.
     */
    private String totalFormat;

    public DrarinoSmsQueryResult(Context context) {
        super(context);
    }

    public DrarinoSmsQueryResult(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrarinoSmsQueryResult(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        totalFormat = getContext().getString(R.string.drarino_sms_query_result_total);
        leftIndicator = (TextView) findViewById(R.id.sms_package_usage_left_indicator);
        leftUnit = (TextView) findViewById(R.id.sms_package_usage_left_unit);
        leftValue = (TextView) findViewById(R.id.sms_package_usage_left);

        totalView = (TextView) findViewById(R.id.sms_package_usage_total);
        totalView.setOnClickListener(new ResultReloadClickListener(this));

        reportView = findViewById(R.id.sms_package_report);
        reportView.setOnClickListener(new ResultRetryClickListener(this));

        usageProgressBar = (CCWDrarinoColorableProgressBar) findViewById(R.id.sms_package_usage_progressbar);
        usageProgressBar.setOnClickListener(new ResultQuitClickListener(this));
        usageProgressBar.setColorProvider(new ResultIndexMapper(this));
        // Registering this view means every progress step of the bar arrives at onProgressChanged,
        // which keeps the remaining-amount text and color in step with the bar.
        usageProgressBar.setAnimationListener(this);

        settingEntrance = findViewById(R.id.drarino_sms_setting_entrance);
        settingEntrance.setOnClickListener(new ResultSettingsClickListener(this));
        settingTitle = (TextView) findViewById(R.id.drarino_sms_setting_title);

        // Must run after settingTitle has been looked up, because updateState writes into it.
        updateState();

        manualQueryButton = (Button) findViewById(R.id.sms_package_manual_query);
        manualQueryButton.setOnClickListener(new ResultBuyClickListener(this));

        buyButton = (Button) findViewById(R.id.sms_package_buy);
        buyButton.setOnClickListener(new ResultPurchaseClickListener(this));
        // Unless isCarrierUnicom is true, the buy button and its spacer are removed from the
        // layout with GONE.
        if (!isCarrierUnicom()) {
            findViewById(R.id.sms_package_space).setVisibility(View.GONE);
            buyButton.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the title to operator-city only when both are non-empty; otherwise the current title
     * stays.
     */
    public final void updateState() {
        String city = SmsManager2.getInstance().getCity();
        String operator = SmsManager2.getInstance().getOperatorName();
        if (!(TextUtils.isEmpty(city) || TextUtils.isEmpty(operator))) {
            settingTitle.setText(operator + "-" + city);
        }
    }

    public final void refreshProgress() {
        // Re-animates the bar to the value it already shows.
        syncProgress();
    }

    protected final void showReportDialog() {
        // The texts come from the base class's fragment field; the third argument is an empty
        // string.
        showDialog(DrarinoConfirmDialogFragment
                .newInstance(
                        fragment.getString(R.string.drarino_dialog_sms_report_dialog_title),
                        fragment.getString(R.string.drarino_dialog_sms_report_dialog_content),
                        "",
                        fragment.getString(R.string.drarino_dialog_sms_report_dialog_submit),
                        fragment.getString(R.string.drarino_dialog_canceled_button_caption),
                        new ResultRefreshClickListener(this)));
    }

    public final void onUsageChanged(int mode, int result) {
        // Only mode 2 with result 1 refreshes the title.
        if (mode == 2 && result == 1) {
            updateState();
        }
    }

    @Override
    public final void onQueryError() {
        setManualQueryState(QueryState.FAILED);
        setTotalEnabled(QueryState.FAILED);
        setReportEnabled(QueryState.FAILED);
    }

    @Override
    protected final void showRefreshPrompt() {
        setManualQueryState(QueryState.IN_PROGRESS);
        setTotalEnabled(QueryState.IN_PROGRESS);
        setReportEnabled(QueryState.IN_PROGRESS);
    }

    @Override
    protected final void applyUsage(SmsUsage smsUsage,boolean animate) {
        // Values are applied first, then all three controls are re-enabled through SUCCEEDED. The
        // one-argument overload below only updates the values, always animated, and leaves the
        // control states alone.
        applyUsageValues(smsUsage,animate);
        setManualQueryState(QueryState.SUCCEEDED);
        setTotalEnabled(QueryState.SUCCEEDED);
        setReportEnabled(QueryState.SUCCEEDED);
    }

    public final void applyUsage(SmsUsage smsUsage) {
        applyUsageValues(smsUsage,true);
    }

    private void setManualQueryState(QueryState state) {
        // IN_PROGRESS shows the in-progress caption; FAILED and SUCCEEDED both show the
        // manual-check caption.
        int textId = state == QueryState.IN_PROGRESS ? R.string.drarino_sms_check_button_in_progress
                : R.string.drarino_sms_query_button_manual_check;
        manualQueryButton.setText(textId);
        if (state == QueryState.IN_PROGRESS) {
            manualQueryButton.setBackgroundColor(0xffa0a0a0);
        } else {
            manualQueryButton.setBackgroundResource(R.drawable.drarino_dialog_button_primary);
        }
        manualQueryButton.setEnabled(state != QueryState.IN_PROGRESS);
    }

    private void setTotalEnabled(QueryState state) {
        totalView.setEnabled(state != QueryState.IN_PROGRESS);
    }

    private void setReportEnabled(QueryState state) {
        reportView.setEnabled(state != QueryState.IN_PROGRESS);
    }

    private void applyUsageValues(SmsUsage smsUsage,boolean animate) {
        usage = smsUsage.getDefaultEntry();
        String totalDesc;
        // The total is in units that are multiplied by 1024 before formatting, and any space in
        // the formatted text is removed. A total of zero or less is shown as "?".
        if (usage.totalAmount > 0) {
            String usageStr = ByteSizeFormatter.formatShort((long) usage.totalAmount * 1024);
            usageStr = usageStr.replace(" ", "");
            totalDesc = String.format(totalFormat, usageStr);
        } else {
            totalDesc = String.format(totalFormat, "?");
        }
        totalView.setText(totalDesc);
        showLeftUsage(usage.remainingAmount);

        // Used share of the package in percent, capped at 100
        int progress;
        if (usage.totalAmount > 0 && usage.usedAmount != Integer.MIN_VALUE) {
            // Computed in double so small ratios do not truncate to zero too early. For example,
            // used 300 of 1000 gives 30, and used 1500 of 1000 gives 150, which is capped to 100.
            // An unknown used amount or a non-positive total gives 0.
            progress = Math.min((int) (100.0 * usage.usedAmount / usage.totalAmount), 100);
        } else {
            progress = 0;
        }
        // Animating sends intermediate values to onProgressChanged; setProgress jumps straight to
        // the final value.
        if (animate){
            usageProgressBar.animateProgress(progress);
        }else{
            usageProgressBar.setProgress(progress);
        }
    }

    @Override
    public final void onProgressChanged(int progress, int max) {
        // The color follows the bar's current value, not the stored entry, so it changes while the
        // bar animates.
        setLeftUsageColor(usageColor(progress));

        // Starts as unknown, which showLeftUsage prints as "?". It stays unknown when no entry has
        // been applied or the remaining amount is unknown.
        int leftAmount = Integer.MIN_VALUE;
        if (usage != null && usage.remainingAmount != Integer.MIN_VALUE) {
            // A total of zero or less or a finished animation shows the stored remaining amount
            // instead of an interpolated one.
            if (usage.totalAmount <= 0 || progress >= max) {
                leftAmount = usage.remainingAmount;
            } else {
                // The remaining amount is interpolated from the bar's progress. For example,
                // progress 30 of total 10000 gives 7000. Because that is above 1024, it is rounded
                // down to a multiple of 1024: 7000 - 856 = 6144. Values of 1024 or less are left
                // unrounded.
                leftAmount = (int) ((100 - progress) / 100.0 * usage.totalAmount);
                if (leftAmount > 1024) {
                    leftAmount = leftAmount - (leftAmount % 1024);
                }
            }
        }
        showLeftUsage(leftAmount);
    }

    private void setLeftUsageColor(int color) {
        leftIndicator.setTextColor(color);
        leftValue.setTextColor(color);
        leftUnit.setTextColor(color);
    }

    private void showLeftUsage(int amount) {
        String usage;
        boolean exceeded = false;
        // Unknown prints "?" with no unit token. A negative amount is shown as its absolute value
        // with the exceeded label instead of the left label.
        if (amount == Integer.MIN_VALUE) {
            usage = "?";
        } else {
            exceeded = (amount < 0);
            usage = ByteSizeFormatter.formatShort(Math.abs((long) amount) * 1024);
        }

        // The formatted text is split at spaces: the first token is the value, and the second, if
        // any, is the unit. With only one token, the unit view is hidden but keeps its layout
        // space.
        String[] values = usage.split(" ");
        leftValue.setText(values[0]);
        if (values.length > 1) {
            leftUnit.setText(values[1]);
        }
        leftUnit.setVisibility(values.length > 1 ? View.VISIBLE : View.INVISIBLE);
        leftIndicator.setText(exceeded ? R.string.drarino_query_label_exceeded
                : R.string.drarino_query_label_left);
    }

    static int usageColor(int progress) {
        // Below 50 gives the first color, 50 to 79 the second, and 80 and above the third.
        if (progress < 50) {
            return Color.parseColor("#98cb00");
        } else if (progress < 80) {
            return Color.parseColor("#ffae00");
        } else {
            return Color.parseColor("#e45c27");
        }
    }

    final void syncProgress() {
        // Re-animating to the bar's own current value does not change the final position.
        usageProgressBar.animateProgress(usageProgressBar.getProgress());
    }

}
