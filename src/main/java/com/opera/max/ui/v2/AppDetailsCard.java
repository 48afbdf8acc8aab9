/*
 * LinearLayout card that shows how much traffic one app used, and how much was free, within a time
 * range. createUsageRequest opens a CounterSnapshot filtered to the app and the carrier domains,
 * and updateUsageText renders the record as styled text once the snapshot is ready.
 * onLifecycleEvent switches the request on or off as the card is shown or hidden. REMOVE closes
 * the request and unregisters the listeners added in onFinishInflate.
 */
package com.opera.max.ui.v2;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.opera.max.interop.AppsChangeListener;
import com.opera.max.util.ByteSizeFormatter;
import com.opera.max.util.StringUtils;
import com.opera.max.util.TimeRange;
import com.opera.max.web.AppNode;
import com.opera.max.web.ApplicationManager;
import com.opera.max.web.CounterSnapshot;
import com.opera.max.web.DataCallback;
import com.opera.max.web.TrafficFilter;
import com.opera.max.web.TrafficRecord2;
import com.opera.max.web.UsageFilter;
import com.opera.max.web.WebDataManager;
import com.trafficctr.miui.R;

public class AppDetailsCard extends LinearLayout implements CardListener {
	// Strings
	private String freeUsageFormat;
	private String usageFormat;

	// Active state
	boolean visible;

	// Data state
	CheckBox blockingCheck;
	private TextView usageText;
	AppNode app;
	TimeRange range;
	CounterSnapshot usageRequest;
	/**
	 * -3 means no app is set; createUsageRequest does nothing until both appId and range are set.
	 */
	int appId = -3;
	UsageFilter usageListener;

	public AppDetailsCard(Context context) {
		super(context);

		// Each constructor loads the two format strings that updateUsageText fills in.
		loadStrings(context);
	}

	public AppDetailsCard(Context context, AttributeSet attrs) {
		super(context, attrs);

		loadStrings(context);
	}

	public AppDetailsCard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		loadStrings(context);
	}

	private void loadStrings(Context context) {
		Resources res = context.getResources();
		freeUsageFormat = res.getString(R.string.v2_app_details_used_free);
		usageFormat = res.getString(R.string.v2_app_details_used);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		blockingCheck = (CheckBox)findViewById(R.id.v2_app_daily_blocking_check);
		blockingCheck.setOnCheckedChangeListener(new DailyBlockingCheckListener(this));

		usageText = (TextView)findViewById(R.id.v2_app_daily_usage);

		View blockingLayout = findViewById(R.id.v2_app_daily_blocking_layout);
		blockingLayout.setClickable(true);
		blockingLayout.setOnClickListener(new DailyBlockingClickListener(this));

        // Both listeners are removed again on the REMOVE lifecycle event.
        AppSettings.getInstance(getContext()).addListener(dataChangeListener);
		ApplicationManager.getInstance(getContext()).addListener(appChangeListener);
	}

    public String getAppDisplayName() {
        return (app != null) ? app.getLabel() : null;
    }

	// Replaces the usage request with one for the current app and range.
	final void createUsageRequest() {
		// Closes any previous snapshot before opening the new one. The new request is activated
		// and rendered at once only if the card is visible; otherwise it waits for SHOW.
		if (appId != -3 && range != null) {
			if (usageRequest != null) {
				usageRequest.close();
				usageRequest = null;
			}
			usageRequest = WebDataManager.getInstance(getContext()).getCounterSnapshot(range,
					TrafficFilter.forApp(appId, AppSettings.getInstance(getContext()).getCarrierFilter()), usageCallback);
			usageRequest.setUsageFilter(usageListener);
			if (visible) {
				usageRequest.setActive(true);
				updateUsageText();
			}
		}
	}

	final void updateUsageText() {
		// Nothing is shown until the snapshot is ready; a ready snapshot without data leaves the
		// current text in place.
		if (usageRequest == null || !usageRequest.isReady()) {
			return;
		}

		if (usageRequest.hasData()) {
			TrafficRecord2 rec = usageRequest.getRecord();
			String usedText = ByteSizeFormatter.format(rec.getUsedBytes());
			String remainingText = ByteSizeFormatter.formatWithBase(rec.getFreeBytes(), rec.getUsedBytes());

			SpannableString text;

			// The free part appears only when free bytes are positive and their formatted text
			// does not start with "0 ".
			if (rec.getFreeBytes() > 0 && !remainingText.startsWith("0 ")) {
				String fullText = String.format(freeUsageFormat, usedText, remainingText);
				text = new SpannableString(fullText);

				int pos = fullText.indexOf(usedText);
				assert pos >= 0;

				if (pos >= 0) {
					TextAppearanceSpan span = new TextAppearanceSpan(getContext(), R.style.v2_text_appearance_app_daily_usage_used);
					text.setSpan(span, pos, pos + usedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				// When both texts are equal, for example "1 MB", indexOf and lastIndexOf find
				// different occurrences; the lastPos != pos check keeps both spans off the same
				// text.
				int lastPos = fullText.lastIndexOf(remainingText);
				assert lastPos >= 0 && lastPos != pos;

				if (lastPos >= 0 && lastPos != pos) {
					TextAppearanceSpan span = new TextAppearanceSpan(getContext(), R.style.v2_text_appearance_app_daily_usage_free);
					text.setSpan(span, lastPos, lastPos + remainingText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

			} else {
				String fullText = String.format(usageFormat, usedText);
				text = new SpannableString(fullText);

				int pos = fullText.indexOf(usedText);
				assert pos >= 0;

				if (pos >= 0) {
					TextAppearanceSpan span = new TextAppearanceSpan(getContext(), R.style.v2_text_appearance_app_daily_usage_used);
					text.setSpan(span, pos, pos + usedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}

            // Only the plain strings are compared, so setText is skipped when the wording has not
            // changed.
            if (!StringUtils.equalsNullSafe(text.toString(), usageText.getText().toString())) {
                usageText.setText(text, TextView.BufferType.SPANNABLE);
            }
		}
	}

    private final SettingsListener dataChangeListener = new AppUsageSettingsListener(this);
	private final AppsChangeListener appChangeListener = new AppUsageAppsChangeListener(this);

	@Override
	public final void onLifecycleEvent(LifecycleEvent event) {
		// All three events use usageRequest, so createUsageRequest must have run before the first
		// event arrives.
		switch (event) {
		case SHOW:
			visible = true;

			usageRequest.setActive(true);
			updateUsageText();
			break;
		case HIDE:
			visible = false;
			usageRequest.setActive(false);
			break;
		case REMOVE:
			ApplicationManager.getInstance(getContext()).removeListener(appChangeListener);
			AppSettings.getInstance(getContext()).removeListener(dataChangeListener);
			usageRequest.close();
			usageRequest = null;
			break;
		}
	}

	final DataCallback usageCallback = new AppUsageDataCallback(this);


}
