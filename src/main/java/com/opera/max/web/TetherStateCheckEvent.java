package com.opera.max.web;

/**
 * Asks TetherMonitor to read the tether state again.
 */
public final class TetherStateCheckEvent {
}
