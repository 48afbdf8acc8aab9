/*
 * Blends two colours channel by channel: red, green and blue each move offset percent of the way
 * from start to end. For example, red 200 to 0 at offset 50 gives 100. Integer division truncates,
 * and Color.rgb makes the result opaque.
 */
package com.opera.max.ui.drarino;

import android.graphics.Color;

final class ColorBlender2 implements ColorInterpolator2 {
    @Override
    public final int interpolate(int startColor, int endColor, int offset) {
        int colorOfRgb = Color.red(startColor);
        int r = colorOfRgb + ((Color.red(endColor) - colorOfRgb) * offset / 100);
        colorOfRgb = Color.blue(startColor);
        int b = colorOfRgb + ((Color.blue(endColor) - colorOfRgb) * offset / 100);
        colorOfRgb = Color.green(startColor);
        return Color.rgb(r, (((Color.green(endColor) - colorOfRgb) * offset) / 100) + colorOfRgb, b);
    }
}
