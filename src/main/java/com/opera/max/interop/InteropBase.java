/*
 * Empty base class with no members; InteropServiceHelper extends it.
 */
package com.opera.max.interop;

public class InteropBase {
}
