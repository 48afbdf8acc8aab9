/*
 * Declares an empty final type with no fields or methods.
 */
package com.opera.max.ui.v2;

public final class EmptyReportMarker{
    
}
