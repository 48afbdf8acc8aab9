/*
 * Empty final class that declares no fields, methods or constructor.
 */
package com.opera.max.util;

public final class UtilHolder {
}
