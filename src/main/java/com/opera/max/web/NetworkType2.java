package com.opera.max.web;

/**
 * Network an app can be blocked on.
 */
public enum NetworkType2 {
	MOBILE,
	WIFI,
	OTHER
}
