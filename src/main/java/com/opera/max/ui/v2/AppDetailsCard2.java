/*
 * Card that combines a DataUsageCard with a checkbox for blocking an app on mobile data. setAppId
 * passes the id to the inner card and looks up the AppNode that drives the checkbox. setSpan
 * forwards the range and filter, and each lifecycle event is forwarded to the inner card; REMOVE
 * also drops the app-change listener registered in onFinishInflate.
 */
package com.opera.max.ui.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.opera.max.interop.AppsChangeListener;
import com.opera.max.util.TimeRange;
import com.opera.max.web.AppNode;
import com.opera.max.web.ApplicationManager;
import com.opera.max.web.NetworkType2;
import com.opera.max.web.UsageFilter;
import com.trafficctr.miui.R;

public class AppDetailsCard2 extends LinearLayout implements CardListener {
	AppNode app;
    CheckBox blockingCheck;
	private DataUsageCard dataUsageCard;

	public AppDetailsCard2(Context context) {
		super(context);
	}

	public AppDetailsCard2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AppDetailsCard2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

        dataUsageCard = (DataUsageCard) findViewById(R.id.v2_card_data_usage);

        blockingCheck = (CheckBox)findViewById(R.id.v2_app_daily_blocking_check);
        blockingCheck.setOnCheckedChangeListener(new MobileToggleListener2(this));

        View blockingLayout = findViewById(R.id.v2_app_daily_blocking_layout);
        blockingLayout.setClickable(true);
        blockingLayout.setOnClickListener(new AppDetailsCard2ToggleClickListener(this));

		ApplicationManager.getInstance(getContext()).addListener(appChangeListener);
	}

	public final void setAppId(int appId) {
        // An id of -3 is ignored and leaves the card unchanged.
        if (appId != -3) {
            dataUsageCard.setAppId(appId);
            // Reserved uids get no AppNode, so the box is unchecked and disabled; for a real app
            // it shows whether the app is blocked on mobile.
            app = (ApplicationManager.isReservedUid(appId)) ? null : ApplicationManager.getInstance(getContext()).getApp(appId);
            if (app == null) {
                blockingCheck.setChecked(false);
                blockingCheck.setEnabled(false);
            } else {
                blockingCheck.setEnabled(true);
                blockingCheck.setChecked(app.isBlocked(NetworkType2.MOBILE));
            }
        }
	}

	public final void setSpan(TimeRange range, UsageFilter filter) {
		dataUsageCard.bindData(range, filter);
	}

	private final AppsChangeListener appChangeListener = new AppDetailsCard2SyncListener(this);

    @Override
	public final void onLifecycleEvent(LifecycleEvent event) {
        // Every event reaches the inner DataUsageCard first; only REMOVE does more work here.
        dataUsageCard.onLifecycleEvent(event);
		
		switch (event) {
        case SHOW:
            break;
        case HIDE:
            break;
		case REMOVE:
            ApplicationManager.getInstance(getContext()).removeListener(appChangeListener);
			break;
		}
	}


}
