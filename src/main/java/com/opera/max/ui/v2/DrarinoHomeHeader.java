/*
 * Shows the savings header on the home screen: this month's saved bytes as a number and a unit,
 * and a bottom line that combines today's and all-time savings. reloadMonitors opens three counter
 * snapshots, for this month, for today and for the range 0 to Long.MAX_VALUE. They are keyed in
 * the queries array by view id and share one traffic callback and one usage filter. SHOW and HIDE
 * switch every snapshot on or off with the header's visibility, and REMOVE unregisters the
 * settings listener and releases them. The today and all-time figures are cached in fields, so the
 * bottom line is drawn only once both have been read at least once.
 */
package com.opera.max.ui.v2;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.opera.max.util.ByteSizeFormatter;
import com.opera.max.util.IterableUtils;
import com.opera.max.util.TimeRange;
import com.opera.max.web.CounterSnapshot;
import com.opera.max.web.DataCallback;
import com.opera.max.web.TrafficFilter;
import com.opera.max.web.UsageFilter;
import com.opera.max.web.WebDataManager;
import com.trafficctr.miui.R;

public class DrarinoHomeHeader extends LinearLayout implements CardListener {
	private TextView monthDataView;
	private TextView unitView;
	private TextView bottomMessageView;
	/**
	 * -1 means no reading yet; updateTexts only overwrites these with non-negative readings, so a
	 * snapshot that stops being loaded or active keeps the last value on screen.
	 */
	private long todayBytes = -1L;
	private long historyBytes = -1L;
	/**
	 * Set only by SHOW and HIDE; it starts false, so snapshots stay disabled until the first SHOW.
	 */
	private boolean visible;
	/**
	 * Maps a view id (month, today, history) to the CounterSnapshot behind it; the raw SparseArray
	 * means every read is cast.
	 */
	private SparseArray queries = new SparseArray();

	public DrarinoHomeHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.monthDataView = (TextView) findViewById(R.id.month_data_free);
		this.unitView = (TextView) findViewById(R.id.size1_unit);
		this.bottomMessageView = (TextView) findViewById(R.id.bottom_message);

		findViewById(R.id.header1_click_area).setOnClickListener(new HeaderClickListener2(this));

		// Runs before any lifecycle event, so the snapshots are created while visible is still
		// false and start out disabled.
		reloadMonitors();

		AppSettings.getInstance(getContext()).addListener(this.savingsListener);
	}

	@Override
	public final void onLifecycleEvent(LifecycleEvent event) {
		switch (event) {
			case SHOW : {
				this.visible = true;
				refreshMonitors();
				break;
			}
			case HIDE : {
				this.visible = false;
				refreshMonitors();
				break;
			}
			case REMOVE : {
				AppSettings.getInstance(getContext()).removeListener(
						this.savingsListener);
				clearMonitors();
				break;
			}
		}
	}

	private void refreshMonitors() {
		// Every snapshot follows the visibility flag, and texts are redrawn only when the header
		// is visible.
		for (CounterSnapshot monitor : (Iterable<CounterSnapshot>) IterableUtils.valuesIterable(this.queries)) {
			monitor.setEnabled(this.visible);
		}
		if (this.visible)
			updateTexts();
	}

	private void clearMonitors() {
		for (CounterSnapshot monitor : (Iterable<CounterSnapshot>) IterableUtils.valuesIterable(this.queries)) {
			monitor.release();
		}
		// Emptying the map after release means a later clearMonitors or reloadMonitors never
		// releases the same snapshot twice.
		this.queries.clear();
	}

	/**
	 * Releases any current snapshots first, so repeated calls replace them instead of piling them
	 * up; each new query reads the carrier filter as it is at call time.
	 */
	final void reloadMonitors() {
		clearMonitors();

		this.queries.put(R.id.month_data_free, WebDataManager.getInstance(
				getContext()).queryCounterSnapshot(TimeRange.thisMonthRange(),
				TrafficFilter.forUid(-3,
						AppSettings.getInstance(getContext()).getCarrierFilter()),
				this.trafficListener));

		this.queries.put(R.id.today_data_free, WebDataManager.getInstance(
				getContext()).queryCounterSnapshot(TimeRange.todayRange(),
				TrafficFilter.forUid(-3,
						AppSettings.getInstance(getContext()).getCarrierFilter()),
				this.trafficListener));

		this.queries.put(R.id.history_data_free, WebDataManager.getInstance(
				getContext()).queryCounterSnapshot(
				new TimeRange(0L, Long.MAX_VALUE),
				TrafficFilter.forUid(-3,
						AppSettings.getInstance(getContext()).getCarrierFilter()),
				this.trafficListener));

		// All three snapshots get the same usage filter.
		for (CounterSnapshot monitor : (Iterable<CounterSnapshot>) IterableUtils.valuesIterable(this.queries)) {
			monitor.setFilter(this.vpnStatusListener);
		}

		refreshMonitors();
	}

	/**
	 * Returns saved bytes, or -1 when the snapshot is not both loaded and active; callers treat
	 * any negative result as no data.
	 */
	private long queryBytes(int queryId) {
		CounterSnapshot monitor = (CounterSnapshot) this.queries.get(queryId);
		return (monitor.isLoaded() && monitor.isActive()) ? monitor
				.updateSubscription().getSavedBytes() : -1L;
	}

	final void updateTexts() {
		long monthdata = queryBytes(R.id.month_data_free);

		// The month text is only replaced on a valid reading, so the previous figure stays visible
		// otherwise.
		if (monthdata >= 0L) {
			// The formatted size is split at spaces; part 0 goes to the number view and part 1 to
			// the unit view.
			String[] quantity = ByteSizeFormatter.format(monthdata)
					.split(" ");
			this.monthDataView.setText(quantity[0]);

			this.unitView.setText(quantity[1]);
		}

		long cached2 = queryBytes(R.id.today_data_free);
		long cached3 = queryBytes(R.id.history_data_free);

		if (cached2 >= 0L) {
			this.todayBytes = cached2;
		}
		if (cached3 >= 0L) {
			this.historyBytes = cached3;
		}
		// Waits until both cached values hold a reading; with one still -1 the bottom line is left
		// unchanged.
		if ((this.todayBytes < 0L) || (this.historyBytes < 0L)) {
			return;
		}

		long todayBytes = this.todayBytes;
		long historyBytes = this.historyBytes;

		String today = ByteSizeFormatter.format(todayBytes);
		String total = ByteSizeFormatter.format(historyBytes);
		// All-time bytes divided by 1048576, to one decimal: 5242880 bytes gives "5.0".
		String count = String.format("%.1f", historyBytes / 1048576F);

		String message = getContext().getResources().getString(
				R.string.home_header_bottom_message, new Object[]{today, total, count});
		Spannable messageSpan = new SpannableString(message);

		// Everything from the first "(" to the end of the message gets the secondary text color.
		int index = message.indexOf("(");
		messageSpan.setSpan(
				new ForegroundColorSpan(
						this.getResources().getColor(R.color.drarino_home_header2_second_text_color)),
				index, messageSpan.length(), 0);
		this.bottomMessageView.setText(messageSpan);
	}

	private final DataCallback trafficListener = new HomeTrafficListener(this);
	private final SettingsListener savingsListener = new HomeChangeListener(
			this);
	private final UsageFilter vpnStatusListener = new HomeStatusListener(this);
}
