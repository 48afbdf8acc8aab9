/*
 * Spinner handler that switches the monthly tab between month and day mode.
 */
package com.opera.max.ui.v2;

import android.view.View;
import android.widget.AdapterView;

final class RankingSpinnerListener implements AdapterView.OnItemSelectedListener {

    final MonthlyTabFragment fragment;

    RankingSpinnerListener(MonthlyTabFragment main) {
        fragment = main;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent,
        View view, int position, long id) {
        // Position 0 selects month mode; any other position selects day mode.
        boolean state = (position == 0);
        fragment.monthSelected = state;
        // Exactly one picker is visible at a time, then updateRange resets the range for the new
        // mode.
        fragment.monthPicker.setVisibility(fragment.monthSelected ? View.VISIBLE : View.GONE);
        fragment.dayPicker.setVisibility(fragment.monthSelected ? View.GONE : View.VISIBLE);
        fragment.updateRange();
    }

    /**
     * No selection leaves the current mode and range unchanged.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
