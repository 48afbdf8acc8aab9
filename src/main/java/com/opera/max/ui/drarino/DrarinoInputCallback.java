package com.opera.max.ui.drarino;

/**
 * Receives the text from an input dialog when its confirm button accepts it.
 */
public interface DrarinoInputCallback {
	void onSubmit(String text);
}
