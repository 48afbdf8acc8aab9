package com.opera.max.ui.drarino.chart;

/**
 * Declares no members, so implementing it requires nothing.
 */
public interface ChartEmptyCallback {
}
