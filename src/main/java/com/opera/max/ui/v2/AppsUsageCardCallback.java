/*
 * Passes each onChanged notice it receives straight to the card's updateList method.
 */
package com.opera.max.ui.v2;

import com.opera.max.web.ObserverAdapter;

final class AppsUsageCardCallback extends ObserverAdapter {
	final AppsUsageCard card;

	AppsUsageCardCallback(AppsUsageCard card) {
		this.card = card;
	}

	@Override
	public final void onChanged() {
		card.updateList();
	}
}
