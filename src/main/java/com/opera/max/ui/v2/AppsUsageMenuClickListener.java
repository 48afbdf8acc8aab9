/*
 * Opens the card's sort menu on click, anchoring it to the view given at construction if the menu
 * has no anchor yet.
 */
package com.opera.max.ui.v2;

import android.view.View;

final class AppsUsageMenuClickListener implements View.OnClickListener {
	final AppsUsageCard card;
	final View view;

	AppsUsageMenuClickListener(AppsUsageCard card, View view) {
		this.card = card;
		this.view = view;
	}

	@Override
	public final void onClick(View view) {
		if (card.sortMenu.getAnchor() == null) {
			card.sortMenu.setAnchor(this.view);
		}
		card.sortMenu.showMenu();
	}
}
