/*
 * Links a card's mobile-network switch to that app's mobile blocking state and reports unblocks to
 * statistics.
 */
package com.opera.max.ui.v2;

import android.widget.CompoundButton;

import com.opera.max.util.StatisticsReporter;
import com.opera.max.web.NetworkType2;

final class MobileToggleListener implements CompoundButton.OnCheckedChangeListener {

	final AppDetailsCard card;

	MobileToggleListener(AppDetailsCard card) {

		this.card = card;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// The card's app can be null. The change is also skipped when the block state already
		// matches, so programmatic updates to the switch cause no redundant writes.
		if (card.app != null && card.app.isBlocked(NetworkType2.MOBILE) != isChecked) {
			card.app.setBlocked(isChecked, NetworkType2.MOBILE);
			// Only unblocking is reported, and it is identified by the app id.
			if (!isChecked) {
                StatisticsReporter.reportAppUnblocked(card.app.getAppId(), true);
			}
		}
	}
}
