/*
 * Writes each spinner choice to AppSettings as the video quality. The row position is stored as it
 * is, with no mapping.
 */
package com.opera.max.ui.v2;

import android.view.View;
import android.widget.AdapterView;

import com.opera.max.AppSettings;

/**
 * Stores the video quality picked on the debug screen; positions follow VideoQuality.values().
 */
final class VideoQualitySelectionListener implements AdapterView.OnItemSelectedListener {
    final BoostDebugActivity activity;

    VideoQualitySelectionListener(BoostDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        AppSettings.getInstance().setVideoQuality(position);
    }

    /**
     * When the selection is cleared, the stored quality stays as it was.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
