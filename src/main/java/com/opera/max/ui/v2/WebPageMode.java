/*
 * Lists three web page modes: URL, TITLE and SHOW_PROGRESS.
 */
package com.opera.max.ui.v2;

enum WebPageMode {
	URL,
	TITLE,
	SHOW_PROGRESS
}
