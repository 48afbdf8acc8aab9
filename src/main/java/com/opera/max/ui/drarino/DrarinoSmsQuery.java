/*
 * Shows the automatic SMS package query screen and keeps its two action controls in step with the
 * query state. onFinishInflate finds the child views and attaches listeners that are constructed
 * with this view. updateState starts a query when SmsManager2 already has operator info, and
 * otherwise opens settings for a result. The base-class callbacks showRefreshPrompt and
 * onQueryError switch the controls between the in-progress look and the failed look. applyUsage
 * hands a successful result to the callback stored by setUsageListener, so that callback must be
 * set before any usage arrives.
 */
package com.opera.max.ui.drarino;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.opera.max.sms.SmsManager2;
import com.opera.max.sms.SmsUsage;
import com.opera.max.operator.sms.SmsError;
import com.trafficctr.miui.R;

public class DrarinoSmsQuery extends DrarinoSmsBaseView {
    /**
     * Set to true once onQueryError has run; nothing else in this class changes it.
     */
    boolean queried = false;

    private Button queryButton;
    private View settingEntrance;
    private TextView settingTitle;
    private View packageSetEntry;
    private View queryHint;
    private com.opera.max.sms.SmsCallback usageListener;
    private View packageSetView;


    public DrarinoSmsQuery(Context context) {
        super(context);
    }

    public DrarinoSmsQuery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrarinoSmsQuery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Child views only exist once inflation has finished, so every lookup and listener hookup
        // happens here rather than in the constructors.
        queryButton = (Button) findViewById(R.id.sms_package_auto_query);
        queryButton.setOnClickListener(new SmsQueryStartListener(this));


        settingEntrance = findViewById(R.id.drarino_sms_setting_entrance);
        settingEntrance.setOnClickListener(new SmsQueryRefreshListener(this));
        settingTitle = (TextView) findViewById(R.id.drarino_sms_setting_title);

        packageSetEntry = findViewById(R.id.drarino_sms_package_set_entry);
        packageSetView = findViewById(R.id.drarino_sms_package_set);
        packageSetView.setOnClickListener(new SmsQueryResetListener(this));

        queryHint = findViewById(R.id.sms_query_hint);
    }

    protected final void updateState() {
        if (SmsManager2.getInstance().hasOperatorInfo()) {
            startQuery();
        } else {
            openSettingsForResult();
        }
    }

    /**
     * Only the pair mode 1 and result 1 starts a new query; every other combination is ignored.
     */
    public final void onQueryStatus(int mode, int result) {
        if (mode == 1 && result == 1) {
            startQuery();
        }
    }

    public void setUsageListener(com.opera.max.sms.SmsCallback callback) {
        this.usageListener = callback;
    }

    @Override
    public final void onQueryError() {
        String city = SmsManager2.getInstance().getCity();
        String operator = SmsManager2.getInstance().getOperatorName();
        // The title changes only when both values are non-empty. For example, operator "A" and
        // city "B" give "A-B". If either is empty, the earlier text stays.
        if (!(TextUtils.isEmpty(city) || TextUtils.isEmpty(operator))) {
            settingTitle.setText(operator + "-" + city);
        }

        // After a failure, both the settings entry and the package-set entry are shown so the user
        // can correct the inputs before retrying.
        settingEntrance.setVisibility(View.VISIBLE);
        packageSetEntry.setVisibility(View.VISIBLE);

        // INVISIBLE rather than GONE keeps the hint's space, so the layout does not shift.
        queryHint.setVisibility(View.INVISIBLE);
        setButtonState(QueryState.FAILED);
        setPackageSetState(QueryState.FAILED);

        queried = true;
    }

    /**
     * IN_PROGRESS gives the in-progress text, FAILED gives the requery text, and any other state
     * falls back to the auto-query text. While in progress the button turns grey and is disabled,
     * so it cannot deliver another click until a later state re-enables it.
     */
    private void setButtonState(QueryState state) {
        int textId = R.string.drarino_sms_query_button_auto_query;
        if (state == QueryState.IN_PROGRESS) {
            textId = R.string.drarino_sms_query_button_in_progress;
        } else if (state == QueryState.FAILED) {
            textId = R.string.drarino_sms_query_button_requery;
        }
        queryButton.setText(textId);

        if (state == QueryState.IN_PROGRESS) {
            queryButton.setBackgroundColor(0xffa0a0a0);
        } else {
            queryButton.setBackgroundResource(R.drawable.drarino_dialog_button_primary);
        }
        queryButton.setEnabled(state != QueryState.IN_PROGRESS);
    }

    /**
     * Uses the same grey-and-disabled rule as the query button, but leaves the text unchanged.
     */
    private void setPackageSetState(QueryState state) {
        if (state == QueryState.IN_PROGRESS) {
            packageSetView.setBackgroundColor(0xffa0a0a0);
        } else {
            packageSetView.setBackgroundResource(R.drawable.drarino_dialog_button_primary);
        }
        packageSetView.setEnabled(state != QueryState.IN_PROGRESS);
    }

    @Override
    protected final void showRefreshPrompt() {
        setButtonState(QueryState.IN_PROGRESS);
        setPackageSetState(QueryState.IN_PROGRESS);
    }

    @Override
    protected final void applyUsage(SmsUsage smsUsage,boolean animate) {
        // The result is always reported with SmsError.NO_ERROR. The listener is used without a
        // null check.
        this.usageListener.onQueryResult(smsUsage,SmsError.NO_ERROR,animate);
    }
}
