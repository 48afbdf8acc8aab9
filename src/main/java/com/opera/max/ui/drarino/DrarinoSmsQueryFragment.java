/*
 * Card fragment that switches between a query view, shown while SmsManager2 holds no usage, and a
 * result view, shown once usage exists. It receives query results directly as an SmsCallback
 * registered through the query view's setUsageListener. Activity results are forwarded to
 * whichever child is visible. Between createCardView and onDestroyView it is registered on the
 * event bus so it can resync the result view's progress.
 */
package com.opera.max.ui.drarino;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.opera.max.sms.SmsCallback;
import com.opera.max.sms.SmsManager2;
import com.opera.max.sms.SmsResult;
import com.opera.max.sms.SmsUsage;
import com.opera.max.operator.sms.SmsError;
import com.opera.max.ui.v2.BaseCardFragment;
import com.opera.max.ui.v2.FragmentEvent;
import com.opera.max.util.EventBusHelper;
import com.opera.max.util.TouchBlocker;
import com.trafficctr.miui.R;

public class DrarinoSmsQueryFragment extends BaseCardFragment implements SmsCallback {
    private DrarinoSmsQuery queryView;
    private DrarinoSmsQueryResult resultView;
    private SmsUsage usage;

    @Override
    public void onDestroyView() {
        // Pairs with the register call in createCardView, so onEvent stops touching resultView
        // once the views are torn down.
        EventBusHelper.unregister(this);
        super.onDestroyView();
    }

    @Override
    public final int getTitleResId() {
        return R.string.v2_tab_title_query;
    }

    @Override
    public final int getMenuResId() {
        return R.drawable.query_tab_icon;
    }

    @Override
    protected final View createCardView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.drarino_fragment_sms_query, container, false);
        TouchBlocker.blockTouch(root);
        this.queryView = (DrarinoSmsQuery) root.findViewById(R.id.drarino_sms_query);
        this.resultView = (DrarinoSmsQueryResult) root.findViewById(R.id.drarino_sms_query_result);
        this.queryView.setUsageListener(this);
        this.queryView.setFragment(this);
        this.resultView.setFragment(this);
        // A null usage keeps the query view on screen; otherwise the result view is filled
        // straight away from the cached usage.
        this.usage = SmsManager2.getInstance().getUsage();
        if (this.usage == null) {
            this.queryView.setVisibility(View.VISIBLE);
            this.resultView.setVisibility(View.GONE);
        } else {
            showResult(this.usage);
        }
        EventBusHelper.register(this);
        return root;
    }

    @Override
    public final void onQueryResult(SmsUsage usage, SmsResult result, boolean refreshed) {
        // Failed results leave the screen unchanged here.
        if (result == SmsError.NO_ERROR) {
            showResult(usage);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Visibility 0 is View.VISIBLE; only the visible child receives the request and result
        // codes.
        if (this.queryView.getVisibility() == 0) {
            this.queryView.onQueryStatus(requestCode, resultCode);
        } else if (this.resultView.getVisibility() == 0) {
            this.resultView.onUsageChanged(requestCode, resultCode);
        }
    }

    private void showResult(SmsUsage usage) {
        // Fills and updates the result view before swapping visibility; nothing in this class
        // switches back to the query view.
        this.resultView.applyUsage(usage);
        this.resultView.updateState();
        this.resultView.setVisibility(View.VISIBLE);
        this.queryView.setVisibility(View.GONE);
    }

    public void onEvent(FragmentEvent event) {
        // Only events aimed at this fragment, and only while the result view is visible, resync
        // its progress.
        if (event.fragment == this && this.resultView.getVisibility() == 0) {
            this.resultView.syncProgress();
        }
    }
}
