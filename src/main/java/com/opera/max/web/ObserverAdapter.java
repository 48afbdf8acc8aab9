package com.opera.max.web;

/**
 * DataCallback for listeners that take a data change as onChanged or onUpdate.
 */
public abstract class ObserverAdapter extends DataCallback {
	@Override
	public void onDataChanged() {
		onChanged();
	}

	public void onChanged() {
		onUpdate();
	}

	public void onUpdate() {
	}
}
