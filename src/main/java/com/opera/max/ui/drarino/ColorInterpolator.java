/*
 * Declares one operation that mixes a source color toward a destination color by a weight for the
 * destination.
 */
package com.opera.max.ui.drarino;

public interface ColorInterpolator {
	int blend(int sourceColor, int destColor, int destRatio);
}
