/*
 * Edits the sleep-mode schedule stored in SleepModeManager: start and end times in 24-hour
 * pickers, and a choice between deny-all and follow-last. The action button saves, enables sleep
 * mode and finishes the activity. confirmExit compares the pickers with stored values and, if
 * anything changed, asks through a dialog whose listeners refer back to this fragment. Otherwise
 * it finishes directly.
 */
package com.opera.max.ui.v2;

import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.opera.max.ui.drarino.DrarinoConfirmDialogFragment;
import com.opera.max.web.SleepModeManager;
import com.opera.max.web.TimeOfDay;
import com.trafficctr.miui.R;

public final class SleepModeSettingsFragment extends Fragment implements
		View.OnClickListener {
	/**
	 * Fetched once per fragment instance and used for every read and write.
	 */
	private SleepModeManager settings = SleepModeManager.getInstance();

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(
				R.layout.drarino_sleep_mode_settings, container, false);

		TimePicker startTimePicker = (TimePicker) fragmentView
				.findViewById(R.id.startTimePicker);
		startTimePicker.setIs24HourView(true);
		writeTime(startTimePicker, settings.getStartTime());

		TimePicker endTimePicker = (TimePicker) fragmentView
				.findViewById(R.id.endTimePicker);
		endTimePicker.setIs24HourView(true);
		writeTime(endTimePicker, settings.getEndTime());

		// Exactly one radio button is checked at start: deny-all when stored, otherwise
		// follow-last.
		if (settings.isDenyAll()) {
			((RadioButton) fragmentView.findViewById(R.id.denyAll))
					.setChecked(true);
		} else {
			((RadioButton) fragmentView.findViewById(R.id.followLast))
					.setChecked(true);

		}

		TextView tv = (TextView) fragmentView.findViewById(R.id.action);
		// The label shows whether saving will also turn sleep mode on.
		tv.setText(settings.isEnabled() ? R.string.save : R.string.save_and_open);
		tv.setOnClickListener(this);
		return fragmentView;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.action:
			saveSettings();
			break;
		}
	}

	/**
	 * Writes all three values and always enables sleep mode, even if it was already on. getView
	 * must be non-null, so this only works while the view exists.
	 */
	final void saveSettings() {
		settings.setDenyAll(((RadioButton) getView().findViewById(R.id.denyAll))
				.isChecked());
		settings.setStartTime(readTime((TimePicker) getView().findViewById(
				R.id.startTimePicker)));
		settings.setEndTime(readTime((TimePicker) getView().findViewById(
				R.id.endTimePicker)));
		settings.setEnabled(true);
		getActivity().finish();
	}

	final void confirmExit() {
		// Any one of the three fields differing from its stored value counts as a change.
		// TimeOfDay equality decides the two time comparisons.
		boolean modified = ((RadioButton) getView().findViewById(R.id.denyAll))
				.isChecked() != settings.isDenyAll()
				|| !readTime(
						(TimePicker) getView().findViewById(R.id.startTimePicker))
						.equals(settings.getStartTime())
				|| !readTime(
						(TimePicker) getView().findViewById(R.id.endTimePicker))
						.equals(settings.getEndTime());
		if (modified) {
			Resources r = getActivity().getResources();
			// The dialog text and button labels depend on whether sleep mode is already enabled.
			// For example, when it is off, the buttons read save-and-open and cancel.
			DrarinoConfirmDialogFragment.newInstance(
					r.getString(R.string.notice),
					settings.isEnabled() ? r
							.getString(R.string.drarino_sleep_mode_settings_dialog_desc_save)
							: r.getString(R.string.drarino_sleep_mode_settings_dialog_desc_save_and_open),
					null,
					settings.isEnabled() ? r.getString(R.string.save) : r.getString(R.string.save_and_open),
					settings.isEnabled() ? r.getString(R.string.dont_save) : r.getString(R.string.cancel),
					new SleepModePositiveListener(this), new SleepModeNegativeListener(this)).show(
					getFragmentManager(), "SleepModeSettingsDialog");
		} else {
			getActivity().finish();
		}
	}

	/**
	 * Uses the hour and minute getters, so the result is in the same 24-hour form that the picker
	 * was set to show.
	 */
	private static TimeOfDay readTime(TimePicker timePicker) {
		return new TimeOfDay(timePicker.getCurrentHour(), timePicker.getCurrentMinute());
	}

	private static void writeTime(TimePicker timePicker, TimeOfDay moment) {
		timePicker.setCurrentHour(moment.hour);
		timePicker.setCurrentMinute(moment.minute);
	}
}
