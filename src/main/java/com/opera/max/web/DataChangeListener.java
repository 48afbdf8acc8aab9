/*
 * Single-method callback, fired without arguments when watched data changes.
 */
package com.opera.max.web;

public interface DataChangeListener {
	void onDataChanged();
}
