/*
 * Empty class; ApplicationComparator reads its desired assertion status to decide whether to
 * assert.
 */
package com.opera.max.util;

public class UtilConstants {
}
