/*
 * Turns a tap on a grid cell into a new compression level. The tapped position is mapped through
 * positionToLevel and passed to the activity's setCompressLevel.
 */
package com.opera.max.ui.drarino;

import android.view.View;
import android.widget.AdapterView;

final class DrarinoCompressLevelItemClickListener implements
		AdapterView.OnItemClickListener {
	final DrarinoCompressLevelSettingActivity activity;

	DrarinoCompressLevelItemClickListener(
			final DrarinoCompressLevelSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View v,
			final int position, final long id) {
		// Position 0 cannot be chosen, in line with the adapter, which never marks that cell.
		if (position == 0)
			return;
		final DrarinoCompressLevelSettingActivity activity = this.activity;
		activity.setCompressLevel(DrarinoCompressLevelSettingActivity
				.positionToLevel(position));
	}
}
