/*
 * Picks a colour between two colours for a percentage; ColorBlender2 implements it.
 */
package com.opera.max.ui.drarino;

public interface ColorInterpolator2 {
    int interpolate(int startColor, int endColor, int percent);
}
