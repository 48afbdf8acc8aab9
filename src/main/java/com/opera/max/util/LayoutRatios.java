/*
 * Four mutable fractional bounds, with left below right and top below bottom.
 */
package com.opera.max.util;

public final class LayoutRatios {
    public double left = 0.2604166666666667d;
    public double top = 0.79296875d;
    public double right = 0.7708333333333334d;
    public double bottom = 0.90234375d;
}
