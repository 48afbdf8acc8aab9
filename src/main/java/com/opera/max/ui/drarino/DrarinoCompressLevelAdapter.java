/*
 * Supplies the cells of the compression-level grid. There is one cell per label, and the icon
 * comes from the same index, so icons must be at least as long as labels. Each cell is inflated
 * through the activity's layoutInflater, or taken from a recycled view, and then restyled in full.
 * The highlighted cell is computed again on every getView call from the activity's compressLevel
 * through levelToPosition. As a result the highlight follows the current level whenever the grid
 * redraws.
 */
package com.opera.max.ui.drarino;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.trafficctr.miui.R;

final class DrarinoCompressLevelAdapter extends BaseAdapter {
	public DrarinoCompressLevelAdapter(
			final DrarinoCompressLevelSettingActivity activity,
			final String[] labels, final int[] icons) {
		super();
		this.labels = labels;
		this.icons = icons;
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return this.labels.length;
	}

	@Override
	public final Object getItem(final int position) {
		// Items are not exposed as objects; callers work with the position, which getItemId also
		// returns as the id.
		return null;
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, final View v,
			final ViewGroup parent) {
		// A recycled view keeps the styling of the position it last showed, so each branch below
		// sets the background, mark visibility and text color again.
		View view = v;
		if (view == null) {
			view = this.activity.layoutInflater.inflate(
					R.layout.drarino_settings_compress_grid_item, parent, false);
		}
		final TextView textView = (TextView) view.findViewById(R.id.title);
		textView.setText(this.labels[position]);
		final ImageView image = (ImageView) view.findViewById(R.id.image);
		image.setImageResource(icons[position]);
		// Converts the stored level into a grid position so it can be compared with this cell's
		// position.
		final int selectedItemLevel = DrarinoCompressLevelSettingActivity
				.levelToPosition(this.activity.compressLevel);
		// Position 0 gets fixed styling and its mark is always hidden.
		if (position == 0) {
			image.setBackgroundResource(R.color.drarino_compress_level_grid_bg);
			view.findViewById(R.id.mark).setVisibility(View.INVISIBLE);
			textView.setTextColor(this.activity.getResources().getColor(
					R.color.drarino_compress_level_origin_text_color));
		} else {
			final ImageView mark = (ImageView) view.findViewById(R.id.mark);
			if (position == selectedItemLevel) {
				image.setBackgroundResource(R.color.drarino_button_primary_normal_color);
				mark.setVisibility(View.VISIBLE);
				textView.setTextColor(this.activity.getResources().getColor(
						R.color.drarino_compress_level_selected_text_color));
			} else {
				image.setBackgroundResource(R.drawable.drarino_settings_compress_grid_item_bg);
				mark.setVisibility(View.INVISIBLE);
				textView.setTextColor(this.activity.getResources().getColor(
						R.color.drarino_compress_level_default_text_color));
			}
		}
		return view;
	}

	/**
	 * The activity supplies the inflater, the resources and the current compressLevel that each
	 * getView call reads.
	 */
	final DrarinoCompressLevelSettingActivity activity;
	private final String[] labels;
	private final int[] icons;
}
