/*
 * Told, with no arguments, that the screen turned on or off.
 */
package com.opera.max.power;

public interface PowerListener {
    void onPowerStateChanged();
}
