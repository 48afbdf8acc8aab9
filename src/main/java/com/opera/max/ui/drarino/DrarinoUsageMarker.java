/*
 * Empty interface with no methods; it serves only as a type for classes to implement or to check.
 */
package com.opera.max.ui.drarino;

public interface DrarinoUsageMarker {
}
