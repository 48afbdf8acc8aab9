/*
 * Two constants for horizontal and vertical direction.
 */
package com.opera.max.ui.drarino.chart;

public enum Orientation {

    HORIZONTAL,

    VERTICAL

}
