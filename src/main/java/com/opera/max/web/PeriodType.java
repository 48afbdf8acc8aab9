package com.opera.max.web;

/**
 * Length of the periods a range is split into.
 */
public enum PeriodType {
	DAILY,
	MONTHLY
}
