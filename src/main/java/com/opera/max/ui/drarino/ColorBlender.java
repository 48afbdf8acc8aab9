/*
 * Mixes two colors channel by channel. Red, green and blue each move from color1 toward color2 by
 * ratio percent, and the result is always opaque.
 */
package com.opera.max.ui.drarino;

import android.graphics.Color;

final class ColorBlender implements ColorInterpolator {
	@Override
	public final int blend(final int color1, final int color2, final int ratio) {
		final int r = Color.red(color1);
		final int redInc = Color.red(color2) - r;
		// Example: red 40 toward 240 at ratio 25 gives 40 + 200 * 25 / 100 = 90. Integer division
		// drops any fraction.
		final int red = r + redInc * ratio / 100;

		final int b = Color.blue(color1);
		final int blueInc = Color.blue(color2) - b;
		final int blue = b + blueInc * ratio / 100;

		final int g = Color.green(color1);
		final int greenInc = Color.green(color2) - g;
		final int green = g + greenInc * ratio / 100;

		return Color.rgb(red, green, blue);

	}
}
