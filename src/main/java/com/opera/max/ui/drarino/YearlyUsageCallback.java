/*
 * Cache callback for the yearly usage card. It updates the card's detail text whenever the card's
 * data changes.
 */
package com.opera.max.ui.drarino;

import com.opera.max.web.DataCallback;

final class YearlyUsageCallback extends DataCallback {
	final DrarinoYearlyDataUsageCard card;

	YearlyUsageCallback(DrarinoYearlyDataUsageCard card) {
		super();
		this.card = card;
	}

	@Override
	public final void onDataChanged() {
		card.updateDetailText();
	}
}
