/*
 * Two shapes a progress indicator can take, rectangle or ring. The enum has no behaviour of its
 * own.
 */
package com.opera.max.ui.drarino;

public enum DrarinoProgressShape {
	RECTANGLE, RING;
}
