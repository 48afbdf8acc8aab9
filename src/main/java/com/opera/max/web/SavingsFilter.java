package com.opera.max.web;

/**
 * Restricts traffic to records with saving enabled (ON) or disabled (OFF); ANY keeps both.
 */
public enum SavingsFilter {
	ANY,
	ON,
	OFF
}
