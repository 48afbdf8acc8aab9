/*
 * Two public mutable static strings, both null until some code assigns them.
 */
package com.opera.max.util;

public final class StringConstants {
	public static String primary;
	public static String secondary;
}
