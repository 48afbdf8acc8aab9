/*
 * The two shapes a progress indicator can take: rectangle or ring.
 */
package com.opera.max.ui.drarino;

public enum ProgressShape {
    RECTANGLE, RING;
}
