/*
 * Empty final class with no fields or methods.
 */
package com.opera.max.interop;

public final class InteropTag {
}
